package com.ixtero.android.net.http.download;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;

/**
 * The download of one message's attachment file (MessageFactory starts it): the message's attach
 * status follows it, its handler hears of the progress and the outcome, and the transaction
 * waiting for it, if any, gets 200 or 500.
 */
public final class FileDownload implements DownloadCallback {
    private final IMMessageImpl message;
    private final long total;
    private final InvocationTx tx;
    private final MessageFactory.DownloadStatusHandler handler;

    public FileDownload(IMMessageImpl message, long total, InvocationTx tx, MessageFactory.DownloadStatusHandler handler) {
        this.message = message;
        this.total = total;
        this.tx = tx;
        this.handler = handler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTransferProgress(long progress) {
        handler.onAttachmentProgress(message, progress, total);
    }

    @Override
    public void onCompleted() {
        done(AttachStatusEnum.transferred, 200);
    }

    @Override
    public void onFailed() {
        done(AttachStatusEnum.fail, 500);
    }

    @Override
    public void onError(String error) {
        done(AttachStatusEnum.fail, 500);
    }

    private void done(AttachStatusEnum status, int code) {
        message.setAttachStatus(status);
        handler.onMsgStatusChanged(message);
        if (tx != null) {
            tx.setResultCode(code).processResult();
        }
    }
}
