/*
 * Same layout as the by-ids member reply, under cids "8": a count followed by that many property
 * blocks, collected into roomMemberPropsLst in wire order.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "8", sid = 13)
public class FetchRoomMembersRes extends Response {

    private List<SparsePropertyData> roomMemberPropsLst;

    public final List<SparsePropertyData> getRoomMemberPropsLst() {
        return this.roomMemberPropsLst;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        int length = packet.getLength();
        // Capacity matches the count: 3 gives three readProperties calls and a 3-element list,
        // while 0 gives an empty list rather than null.
        this.roomMemberPropsLst = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.roomMemberPropsLst.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
