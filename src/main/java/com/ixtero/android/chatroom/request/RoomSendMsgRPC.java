/*
 * RPC wrapper that sends a chat-room message. It keeps the message properties taken from the
 * request and sends the request through RoomSvcProvider for its room id.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.chatroom.RoomRPC;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.net.data.SparsePropertyData;

/**
 * 发送聊天室消息
 *
 */
public final class RoomSendMsgRPC extends RoomRPC {

    private SparsePropertyData msgProps;

    public RoomSendMsgRPC(String roomId, RoomSendMsgReq req, TimePolicy timePolicy) {
        super(roomId, req, timePolicy);
        this.msgProps = ((RoomSendMsgReq)req).getMsgProps();
    }

    @Override
    public final boolean doSendRequest() {
        // The property at tag 5 is set to 1 and the head is prepared before sending, so both are
        // in place when the request leaves. The method reports true without waiting for the send.
        msgProps.setInt(5, 1);
        req.getPacketHead().initForRes();
        RoomSvcProvider.get().sendRequest(this, roomId);
        return true;
    }

}
