/*
 * Decodes a reply (sid 5, cid 1) whose body is a single long read straight from the packet, with
 * no property map, and exposes it as the timestamp.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 5, cids = {"1"})
public class TimestampResponse extends Response {
    private long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        this.timestamp = in.getLong();
        return null;
    }
}
