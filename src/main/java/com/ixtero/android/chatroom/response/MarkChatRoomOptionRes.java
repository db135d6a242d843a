/*
 * Decodes a reply carrying one member property block, which unmarshel reads with
 * PacketUtils.readProperties and getRoomMemberProps returns as is.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "11", sid = 13)
public class MarkChatRoomOptionRes extends Response {

    /**
     * Stays null until unmarshel has been called on a packet; the getter does not copy it.
     */
    private SparsePropertyData roomMemberProps;

    public final SparsePropertyData getRoomMemberProps() {
        return this.roomMemberProps;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.roomMemberProps = PacketUtils.readProperties(packet);
        return null;
    }
}
