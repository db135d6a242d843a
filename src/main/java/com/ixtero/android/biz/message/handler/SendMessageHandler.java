package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.message.MessageBaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.ItemBaseResponse;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.message.MessageStateManager;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;

/**
 * The server's answer to a sent message (sid 7 / cid 1, or the 408 of a send that got none): the
 * stored message becomes success, with the server's id, or fail; its observers, its recent
 * contact and its request are told.
 */
public final class SendMessageHandler extends BaseHandler {

    @Override
    public void onResponse(Response response) {
        MessageBaseRequest request = (MessageBaseRequest) getRequest(response);
        if (request == null) {
            return;
        }
        String uuid = request.getMsgProps().getString(11);
        IMMessageImpl message = (IMMessageImpl) MessageDao.findMsgById(uuid);
        if (message != null) {
            if (response.isSuccess()) {
                message.setServerid(((ItemBaseResponse) response).getItem().getLong(12));
                message.setStatus(MsgStatusEnum.success);
            } else {
                message.setStatus(MsgStatusEnum.fail);
            }
            MessageDao.updateMsgStatus(message, null);
            MessageStateManager.getInstance().removePending(uuid);
            MessageHelper.logMessageAck(message);
            ObserverNotifier.notifyMsgStatus(message);
            MessageHelper.updateRecentContactForMessage(message);
        }
        replyRequest(response, null);
    }
}
