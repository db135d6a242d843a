/*
 * Decodes an enter-room reply made of two property blocks read back to back, each through
 * PacketUtils.readProperties. Both getters return null until unmarshel has run.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "2", sid = 13)
public class EnterRoomResponse extends Response {

    private SparsePropertyData saRoomInfo;

    private SparsePropertyData saRommMemberProps;

    public final SparsePropertyData getRommMemberProps() {
        return this.saRommMemberProps;
    }

    public final SparsePropertyData getSARoomInfo() {
        return this.saRoomInfo;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Order is fixed by the packet: the first block is room info and the second is the member
        // props, so swapping these lines would swap the two fields.
        this.saRoomInfo = PacketUtils.readProperties(packet);
        this.saRommMemberProps = PacketUtils.readProperties(packet);
        return null;
    }
}
