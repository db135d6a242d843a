/*
 * Reads one long from the packet body into value, returned by getValue; it has the same layout as
 * LongValueResponse but is tagged with cids "25".
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "25", sid = 8)
public class TimestampResponse extends Response {
    private long value;

    public final long getValue() {
        return this.value;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.value = recvPacket.getLong();
        return null;
    }
}
