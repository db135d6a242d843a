/*
 * Decodes the reply under sid 7, cid "1", whose body is one property record; the classes for sid
 * 15 cid "2" and sid 7 cid "31" extend it to reuse this parsing.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "1" })
public class ItemBaseResponse extends Response {
    private SparsePropertyData item;

    public final SparsePropertyData getItem() {
        return this.item;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.item = PacketUtils.readProperties(packet);
        return null;
    }
}
