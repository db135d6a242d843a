/*
 * Builds managerList from a count-prefixed run of property blocks, one readProperties call per
 * entry, keeping wire order.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "33", sid = 13)
public class RoomPullManagerRes extends Response {

    private List<SparsePropertyData> managerList;

    public final List<SparsePropertyData> getManagerList() {
        return this.managerList;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A count of 2 reads two blocks into a 2-element list, 0 gives an empty list, and a
        // negative count makes the ArrayList constructor throw IllegalArgumentException.
        int length = packet.getLength();
        this.managerList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.managerList.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
