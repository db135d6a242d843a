/*
 * Builds the chat room queue request that carries one key and its value, both as strings, under
 * Cid 0x14 and Sid 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 *
 * @type 更新队列中的 key-value
 */
public final class RoomUpdateQueueReq extends BaseRequest {

    private String key;

    private String value;

    public RoomUpdateQueueReq(String key,String value) {
        // Both strings are stored unchecked, so a null key or value is passed to put() as is.
        this.key = key;
        this.value = value;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        // Key then value. This order is the packet layout.
        sendPacket.put(key);
        sendPacket.put(value);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x14;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
