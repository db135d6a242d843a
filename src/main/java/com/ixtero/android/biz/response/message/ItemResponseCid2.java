/*
 * Decodes the replies for cids "2", "101" and "30" of sid 7 into one property record;
 * ItemResponseCid3 and ItemResponseCid3Sid15 extend it to share this parsing.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "2", "101", "30" })
public class ItemResponseCid2 extends Response {
    private SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.item = PacketUtils.readProperties(packet);
        return null;
    }
}
