/*
 * Decodes the reply under sid 6, cid "1" into a length-prefixed list of property records with
 * nothing after it.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 6, cids = { "1" })
public class ItemListSid6Response extends Response {
    private List<SparsePropertyData> items;

    public final List<SparsePropertyData> getItems() {
        return this.items;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        // The list is created before the count is read, so even a zero count leaves an empty list
        // rather than null.
        this.items = new ArrayList();
        int n = packet.getLength();
        for (int i = 0; i < n; i++) {
            this.items.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
