/*
 * Decodes the reply for command id 15 on service id 3 as a single long, read from the packet in
 * unmarshel and returned by getValue.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "15", sid = 3)
public class LongValueResponse extends Response {

    private long value;

    public final long getValue() {
        return value;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        value = packet.getLong();
        return null;
    }

}
