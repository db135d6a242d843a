/*
 * Decodes the replies for cids "5" and "6" of sid 12 into a list of property records, followed by
 * a version number.
 */
package com.ixtero.android.biz.response.account;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 12, cids = { "5", "6" })
public class ItemListResponse extends Response {
    private List<SparsePropertyData> items;
    private long version;

    public final List<SparsePropertyData> getItems() {
        return this.items;
    }

    public final long getVersion() {
        return this.version;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        // The length prefix gives the record count; with zero the list is empty, but the version
        // is still read.
        int len = packet.getLength();
        this.items = new ArrayList();
        for (int i = 0; i < len; i++) {
            this.items.add(PacketUtils.readProperties(packet));
        }
        // The version follows the last record, so it must be read after the loop.
        this.version = packet.getLong();
        return null;
    }
}
