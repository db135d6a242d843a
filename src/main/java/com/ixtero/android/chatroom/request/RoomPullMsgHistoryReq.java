/*
 * Builds the chat room message history request, which carries a start time and a maximum message
 * count under Cid 0x09 and Sid 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 拉取历史请求
 *
 */
public final class RoomPullMsgHistoryReq extends BaseRequest {

    private long                                startTime;    // 从哪个时间点开始查询
    private int                                 limit;        // 查询返回的最大消息数

    public RoomPullMsgHistoryReq(long startTime, int limit) {
        // Both values are stored unchecked, so no range of startTime or limit is enforced on this
        // side.
        this.startTime = startTime;
        this.limit = limit;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        // startTime is written before limit. Swapping them changes the packet layout.
        sendPacket.putLong(startTime);
        sendPacket.putInt(limit);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x09;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }
}
