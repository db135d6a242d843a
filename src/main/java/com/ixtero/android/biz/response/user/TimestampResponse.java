/*
 * Decodes the reply for command id 10 on service id 3 into a single long timestamp, read from the
 * packet in unmarshel and returned by getTimestamp.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "10", sid = 3)
public class TimestampResponse extends Response {

    public final long getTimestamp() {
        return timestamp;
    }

    // 时刻
    private long timestamp;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {

        timestamp = packet.getLong();

        return null;
    }
}
