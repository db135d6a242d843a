/*
 * Decodes a room message as a single property block read by PacketUtils.readProperties;
 * getRoomMsgProps returns that block once unmarshel has run.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "7#-1", sid = 13)
public class RoomMessageRes extends Response {

    /**
     * Null before unmarshel; the getter returns this same instance rather than a copy.
     */
    private SparsePropertyData roomMsgProps;

    public final SparsePropertyData getRoomMsgProps() {
        return this.roomMsgProps;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.roomMsgProps = PacketUtils.readProperties(packet);
        return null;
    }
}
