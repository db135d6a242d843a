/*
 * Reads one long from the packet body into value, which getValue returns; shared by cids "5" and
 * "6" under sid 8, and 0 until unmarshel runs.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"5", "6"}, sid = 8)
public class LongValueResponse extends Response {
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
