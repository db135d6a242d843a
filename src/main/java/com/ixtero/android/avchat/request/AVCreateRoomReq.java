/*
 * Encodes a room creation request as the room name followed by the room extra string, under cid 13
 * and sid 9. AVCreateRoomRes lists that same pair in its @ResID.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AVCreateRoomReq extends BaseRequest {
    private String roomExtra;
    private String roomName;

    public AVCreateRoomReq(String roomName, String roomExtra) {
        this.roomName = roomName;
        this.roomExtra = roomExtra;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(this.roomName);
        packet.put(this.roomExtra);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 13;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
