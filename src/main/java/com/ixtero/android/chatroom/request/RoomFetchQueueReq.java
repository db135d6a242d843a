/*
 * Queue-fetch request with no fields. Its marshel returns a new, empty packet rather than null,
 * and the request goes out as command 0x16 of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 *
 * @type 拉取队列请求
 */
public final class RoomFetchQueueReq extends BaseRequest {


    public RoomFetchQueueReq() {

    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x16;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
