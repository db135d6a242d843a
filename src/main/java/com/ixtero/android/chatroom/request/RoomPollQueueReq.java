/*
 * Builds the chat room request that takes a queue element out by key, with Cid 0x15, Sid 0x0d and
 * the key as its body.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 *
 * @type 按key取出队列元素请求
 */
public final class RoomPollQueueReq extends BaseRequest {

    private String key;

    public RoomPollQueueReq(String key) {
        // Stored unchecked, so a null key is passed to put() as is when marshel() runs.
        this.key = key;
    }

    @Override
    public final SendPacket marshel() {
        // The body is only the key string.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(key);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x15;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
