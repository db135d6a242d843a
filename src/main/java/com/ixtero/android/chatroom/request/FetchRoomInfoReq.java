/*
 * Request to fetch the room's information, with no fields. Both its command and service ids are
 * 0x0d, and marshel returns null instead of a packet.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 *
 * @type 拉取聊天室信息请求
 */
public final class FetchRoomInfoReq extends BaseRequest {


    public FetchRoomInfoReq() {

    }

    @Override
    public final SendPacket marshel() {
        return null;
    }

    @Override
    public final byte getCid() {
        return 0x0d;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
