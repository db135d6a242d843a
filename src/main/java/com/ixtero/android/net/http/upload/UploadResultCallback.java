/*
 * Receives the outcome of the multipart upload. Success completes the callback with the stream id,
 * while an error fails the message tied to the request's transaction.
 */
package com.ixtero.android.net.http.upload;

import android.content.Context;

import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.message.MessageStateManager;
import com.ixtero.android.net.http.HttpClient2;
import com.ixtero.android.net.http.HttpResult;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;

class UploadResultCallback extends HttpClient2.ResponseCallback<HttpResult> {

    final UploadResponseHandler handler;

    UploadResultCallback(UploadResponseHandler handler, Context context) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(HttpResult result) {
        this.handler.callback.onCompleted(this.handler.streamId);
    }

    @Override
    public void onError() {
        IMMessageImpl message = null;

        // Only an InvocationTx transaction is handled, and its first event must be the message.
        // The message ack is logged and the transaction is finished with code 408.
        if (handler.getRequest() != null && handler.getRequest().getTransaction() != null && (handler.getRequest().getTransaction() instanceof InvocationTx)) {
            InvocationTx transaction = (InvocationTx) handler.getRequest().getTransaction();
            message = (IMMessageImpl) transaction.getEvent()[0];
            MessageHelper.logMessageAck(message);
            transaction.setResultCode(408).processResult();
        }

        if (message != null) {
            // Marks both the message and its attachment as failed, tells observers, and stops
            // tracking the message as pending.
            message.setStatus(MsgStatusEnum.fail);
            message.setAttachStatus(AttachStatusEnum.fail);
            ObserverNotifier.notifyMsgStatus(message);
            MessageStateManager.getInstance().removePending(message.getUuid());
        }
    }
}
