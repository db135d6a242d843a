/*
 * Builds the chat room send-message request, whose body is one property set. RoomSendMsgRPC gets
 * that same set through getMsgProps() and sets property 5 to 1 in it before sending, so that value
 * appears in the packet.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 发消息请求
 *
 */
public final class RoomSendMsgReq extends BaseRequest {

    private SparsePropertyData msgProps;

    public RoomSendMsgReq(SparsePropertyData msgProps) {
        // Kept by reference, not copied, so later edits reach marshel().
        this.msgProps = msgProps;
    }

    /**
     * Returns the live property set. RoomSendMsgRPC writes into it before sending.
     */
    public final SparsePropertyData getMsgProps() {
        return msgProps;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(msgProps);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x06;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
