/*
 * Decodes the reply under sid 7, cid "13" into one property record, and tolerates a record that
 * fails to parse.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "13" })
public class SafeItemResponse extends Response {
    SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        // Any exception is discarded, which leaves item at its earlier value, or null on the first
        // call.
        try {
            this.item = PacketUtils.readProperties(packet);
        } catch (Exception e) {
        }
        return null;
    }
}
