/*
 * Decodes a reply whose body is a single property block, read by PacketUtils.readProperties into
 * roomInfo and returned by getRoomInfo.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "13", sid = 13)
public class FetchRoomInfoRes extends Response {

    /**
     * Null until unmarshel runs; getRoomInfo returns this same object, not a copy.
     */
    private SparsePropertyData roomInfo;

    public final SparsePropertyData getRoomInfo() {
        return this.roomInfo;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.roomInfo = PacketUtils.readProperties(packet);
        return null;
    }
}
