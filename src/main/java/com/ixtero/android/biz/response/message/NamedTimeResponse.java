/*
 * Decodes the reply under sid 7, cid "11" from one property record, copying four of its values
 * into fields.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "11" })
public class NamedTimeResponse extends Response {
    // These fields are filled only by unmarshel. Their getters are not final, unlike those of the
    // other replies here, so a subclass may override them.
    private int count;
    private String name;
    private String title;
    private long time;

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public long getTime() {
        return this.time;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        SparsePropertyData prop = PacketUtils.readProperties(packet);
        prop.getLong(7);
        // Keys 1 and 3 give strings, key 2 an int and key 12 a long.
        this.name = prop.getString(1);
        this.count = prop.getInt(2);
        this.title = prop.getString(3);
        prop.getString(11);
        this.time = prop.getLong(12);
        return null;
    }
}
