/*
 * Decodes a mute list: a length, then that many property blocks, gathered into muteList in the
 * order they arrive.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "31", sid = 13)
public class RoomPullMuteListRes extends Response {

    private List<SparsePropertyData> muteList;

    public final List<SparsePropertyData> getMuteList() {
        return this.muteList;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        int length = packet.getLength();
        // Capacity equals the count, so the list never resizes; a count of 0 gives an empty list,
        // and the getter returns it without copying.
        this.muteList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.muteList.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
