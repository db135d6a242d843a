/*
 * Decodes the reply under sid 7, cid "12" from one property record, keeping two strings and a
 * long.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(sid = 7, cids = { "12" })
public class TextPairResponse extends Response {
    private String primaryText;
    private String secondaryText;
    private long time;

    public final long getTime() {
        return this.time;
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        SparsePropertyData props = PacketUtils.readProperties(packet);
        // Key 2 fills the primary text, key 11 the secondary text and key 7 the time, all taken
        // from the single record read above.
        this.primaryText = props.getString(2);
        this.secondaryText = props.getString(11);
        this.time = props.getLong(7);
        return null;
    }
}
