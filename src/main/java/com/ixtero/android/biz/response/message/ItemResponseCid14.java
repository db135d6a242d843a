/*
 * Decodes the reply under sid 7, cid "14" into one property record.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "14" })
public class ItemResponseCid14 extends Response {
    // Package-private, so classes in this package can read or set it directly as well as through
    // getItem.
    SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.item = PacketUtils.readProperties(packet);
        return null;
    }
}
