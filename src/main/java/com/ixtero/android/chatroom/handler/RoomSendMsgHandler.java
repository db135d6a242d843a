/*
 * Completes a sent room message when the server acknowledges it. The original request is looked up
 * through RoomSvcProvider, and if its transaction is an InvocationTx the message is taken from the
 * first event argument and the transaction's result code set and processed. The message status
 * then becomes success or fail, a success copies server fields from the ack props, observers are
 * told of the status, and the pending entry is removed.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomObserveHelper;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.chatroom.model.RoomIMMessage;
import com.ixtero.android.chatroom.response.RoomSendMsgAckRes;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.MessageStateManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;

public final class RoomSendMsgHandler extends RoomRPCHandler {


    @Override
    public final void onResponse(Response response) {
        RoomSendMsgAckRes res = (RoomSendMsgAckRes)response;
        BaseRequest request = RoomSvcProvider.get().retrieveRequest(response);
        RoomIMMessage imMsg=null;
        // Without a stored request or an InvocationTx, imMsg stays null and the ack changes
        // nothing.
        if (request!=null
                && request.getTransaction()!=null
                && request.getTransaction() instanceof InvocationTx) {
            InvocationTx tx = (InvocationTx) request.getTransaction();
            imMsg = (RoomIMMessage) tx.getEvent()[0];
            LogWrapper.infoRoom("send room message ack: [" +
                                                            imMsg.getSessionId() + " " + imMsg.getUuid() + "]");
            tx.setResultCode(response.getResCode()).processResult();
        }
        if(imMsg!=null){
            MsgStatusEnum sctatus = response.isSuccess() ? MsgStatusEnum.success : MsgStatusEnum.fail;
            imMsg.setStatus(MsgStatusEnum.statusOfValue(sctatus.getValue()));
            if(response.isSuccess()){
                // Keys 20, 21 and 22 supply time, sender account and session id, overwriting the
                // local values.
                SparsePropertyData sparsePropertyData = res.getMsgAckProps();
                imMsg.setTime(sparsePropertyData.getLong(20));
                imMsg.setFromAccount(sparsePropertyData.getString(21));
                imMsg.setSessionId(sparsePropertyData.getString(22));
            }
            RoomObserveHelper.observeMsgStatus(imMsg);
            MessageStateManager.getInstance().removePending(imMsg.getUuid());
        }
    }

}
