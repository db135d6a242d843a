/*
 * Decodes a reply listing member property sets: unmarshel reads a count, then reads that many
 * property blocks in order into a list that the getter returns.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "16", sid = 13)
public class FetchRoomMembersByIdsRes extends Response {

    private List<SparsePropertyData> roomMemberPropsLst;

    public final List<SparsePropertyData> getRoomMemberPropsLst() {
        return this.roomMemberPropsLst;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The count comes before the blocks; a count of 0 leaves an empty list, and a negative
        // count makes the ArrayList constructor throw IllegalArgumentException.
        int length = packet.getLength();
        this.roomMemberPropsLst = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.roomMemberPropsLst.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
