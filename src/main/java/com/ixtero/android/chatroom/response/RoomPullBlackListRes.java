/*
 * Decodes a blacklist reply as a count followed by that many property blocks, each read with
 * PacketUtils.readProperties and added to blackList in order.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "32", sid = 13)
public class RoomPullBlackListRes extends Response {

    private List<SparsePropertyData> blackList;

    public final List<SparsePropertyData> getBlackList() {
        return this.blackList;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A zero count yields an empty list, not null; the getter returns the list itself, so
        // changes a caller makes show up here.
        int length = packet.getLength();
        this.blackList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.blackList.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
