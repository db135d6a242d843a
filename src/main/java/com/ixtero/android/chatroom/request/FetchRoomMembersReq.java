/*
 * Paged member-list request. It carries a query type, a time value and a limit, and writes all
 * three into a packet under command 0x08 of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 拉取成员信息请求
 *
 */
public final class FetchRoomMembersReq extends BaseRequest {

    private byte                                memberQueryType;
    private long                                time;
    private int                                 limit;

    public FetchRoomMembersReq(byte memberQueryType, long time, int limit) {
        this.memberQueryType = memberQueryType;
        this.time = time;
        this.limit = limit;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.putByte(memberQueryType);
        sendPacket.putLong(time);
        sendPacket.putInt(limit);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x08;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
