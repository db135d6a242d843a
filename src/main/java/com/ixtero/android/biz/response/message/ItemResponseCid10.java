/*
 * Decodes the reply under sid 7, cid "10" into one property record read by
 * PacketUtils.readProperties.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "10" })
public class ItemResponseCid10 extends Response {
    // Stays null until unmarshel runs, and is replaced on each later call.
    private SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.item = PacketUtils.readProperties(packet);
        return null;
    }
}
