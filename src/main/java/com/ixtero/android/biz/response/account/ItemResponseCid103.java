/*
 * Decodes the reply under sid 12, cid "103", whose body is one property record read through
 * PacketUtils.readProperties and returned by getItem.
 */
package com.ixtero.android.biz.response.account;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 12, cids = { "103" })
public class ItemResponseCid103 extends Response {
    // Null until unmarshel has run.
    private SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.item = PacketUtils.readProperties(packet);
        return null;
    }
}
