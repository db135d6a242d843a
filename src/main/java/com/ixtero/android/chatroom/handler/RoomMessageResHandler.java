/*
 * Delivers a pushed chat-room message: the response's property set is parsed into an incoming
 * IMMessage, stored in the room's message manager, its attachments queued for download, and
 * observers notified.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.ChatRoomCache;
import com.ixtero.android.chatroom.RoomMsgReceiver;
import com.ixtero.android.chatroom.response.RoomMessageRes;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/** 处理服务器推送的聊天室消息 */
public final class RoomMessageResHandler extends RoomRPCHandler {
    @Override
    public final void onResponse(Response response) {
        if (response instanceof RoomMessageRes) {
            RoomMessageRes messageRes = (RoomMessageRes) response;
            // Only the one property set is wrapped, so the loop yields zero or one message.
            ArrayList props = new ArrayList();
            props.add(messageRes.getRoomMsgProps());
            ArrayList<IMMessage> messages = new ArrayList<>(props.size());
            for(Object prop : props) {
                IMMessageImpl item = RoomMsgReceiver.newRoomMsgFromSAProp((SparsePropertyData) prop, true);
                // Unparsable messages and those flagged by filterMsg are dropped, leaving an empty
                // list that is still stored and notified.
                if(item!=null && !ChatRoomCache.get().filterMsg(item.getUuid())) {
                    item.setDirect(MsgDirectionEnum.In);
                    messages.add(item);
                }
            }
            String roomId = response.getHead().getField();
            ChatRoomCache.get().getMessageManager(roomId).addMsgs(messages);
            RoomMsgReceiver.downloadAttachments(messages);
            ChatRoomCache.get().getMessageManager(roomId).notifyReceiveMsgs(messages);
        }
    }

}
