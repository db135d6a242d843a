/*
 * Decodes the reply under sid 7, cid "15", laid out as a length-prefixed list of property records,
 * then a long time, then a flag byte.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 7, cids = { "15" })
public class TimedItemListResponse extends Response {
    private byte flag;
    private List<SparsePropertyData> items;
    private long time;

    public final List<SparsePropertyData> getItems() {
        return this.items;
    }

    public final long getTime() {
        return this.time;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        // A zero count yields an empty list, but the time and the flag are still read.
        int length = packet.getLength();
        this.items = new ArrayList();
        for (int i = 0; i < length; i++) {
            this.items.add(PacketUtils.readProperties(packet));
        }
        // The time must be read before the flag, matching their order after the list.
        this.time = packet.getLong();
        this.flag = packet.getByte();
        return null;
    }
}
