/*
 * Encodes a request to join a named room: the room name, then a property map whose key 1 holds 1
 * for live and 0 otherwise, under cid 14 and sid 9. AVJoinRoomRes declares the same pair. The
 * aborted flag is local state for callers and is never written to the packet.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AVJoinRoomReq extends BaseRequest {
    private boolean aborted;
    private boolean live;
    private String roomName;

    public AVJoinRoomReq(String roomName, boolean live) {
        this.roomName = roomName;
        this.live = live;
        this.aborted = false;
    }

    public final void setAborted() {
        this.aborted = true;
    }

    public final boolean isAborted() {
        return this.aborted;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(this.roomName);
        SparsePropertyData properties = new SparsePropertyData();
        properties.setInt(1, this.live ? 1 : 0);
        packet.put(properties);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 14;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
