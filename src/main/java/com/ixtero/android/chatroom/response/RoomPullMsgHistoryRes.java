/*
 * Decodes message history as a count-prefixed list of property blocks: unmarshel reads the count,
 * then each message's properties in turn into msgHistoryList.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "9", sid = 13)
public class RoomPullMsgHistoryRes extends Response {

    private List<SparsePropertyData> msgHistoryList;

    public final List<SparsePropertyData> getMsgHistoryList() {
        return this.msgHistoryList;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The list keeps the packet's order and is replaced on each unmarshel call; before the
        // first call, getMsgHistoryList returns null.
        int length = packet.getLength();
        this.msgHistoryList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.msgHistoryList.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
