/*
 * Turns a successful MsgPropsResponse into IMMessage objects, answers the originating
 * MessageStatusRequest with them, and stores the ones not yet in the local database. Each props
 * entry is de-duplicated by uuid and built through MessageFactory. The request's receipt flag then
 * decides whether the message is queued for saving or given its locally stored message and
 * attachment status. Attachment downloads start for every built message before the reply, and
 * saving happens after the reply.
 */
package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.message.MessageStatusRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.MsgPropsResponse;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MessageListHandler extends BaseHandler
{

    @Override
    public final void onResponse(Response response) {
        // Failed responses get no reply from this handler.
        if (!(response.isSuccess()))
            return;
        MessageStatusRequest      request = (MessageStatusRequest)getRequest(response);
        MsgPropsResponse          msgPropsResponse = (MsgPropsResponse)response;
        List<SparsePropertyData> msgPropsLst          = msgPropsResponse.getMsgPropsLst();
        ArrayList<IMMessage> allMsgs = new ArrayList(msgPropsLst.size());
        ArrayList<IMMessage> msgList = new ArrayList();
        Set<String> uuids = new HashSet(msgPropsLst.size());

        for (SparsePropertyData msgProps : msgPropsLst) {

            // Property 11 is checked against uuids already taken, so an entry repeated in one
            // response yields one message.
            String uuid = msgProps.getString(11);
            if (uuids.contains(uuid)) continue;
            IMMessageImpl imMsg=  MessageFactory.newMessageFromProps(msgProps, false);
            // Props the factory cannot turn into a message are dropped without affecting the rest
            // of the list.
            if (imMsg == null){
                continue;
            }
            allMsgs.add(imMsg);
            uuids.add(imMsg.getUuid());

            // messages not yet stored locally are saved; stored ones take their local status
            if ((request.getNeedReceipt())
                    && (MessageDao.readMsgId(imMsg.getUuid()) == 0L)) {
                msgList.add(imMsg);
            }
            else if (request.getNeedReceipt()) {
                // getMsgStatus with false supplies the message status and with true the attachment
                // status, which is applied only to file attachments.
                imMsg.setStatus( MsgStatusEnum.statusOfValue(MessageDao.getMsgStatus(imMsg.getUuid(), false )));
                if (imMsg.getAttachment() instanceof FileAttachment) {
                    imMsg.setAttachStatus( AttachStatusEnum.statusOfValue(MessageDao.getMsgStatus(imMsg.getUuid(), true )));
                }
            }
        }
        // When the request's receipt flag is off, nothing is saved and every message keeps the
        // status the factory gave it.
        MessageFactory.downloadMsgAttachments(allMsgs);

        replyRequest(response, allMsgs);
        // Saving runs after the reply, so the caller can receive messages before they are
        // persisted.
        if (msgList.size() > 0)
            MessageDao.saveMsgs(msgList);
    }
}
