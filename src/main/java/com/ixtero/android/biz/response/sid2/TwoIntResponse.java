/*
 * Reads two ints from the packet body, in order, into first and second, which both stay 0 until
 * unmarshel has run.
 */
package com.ixtero.android.biz.response.sid2;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "5", sid = 2)
public class TwoIntResponse extends Response {
    private int first;
    private int second;

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // Order matters here: the first int on the wire becomes first and the next one becomes
        // second.
        this.first = recvPacket.getInt();
        this.second = recvPacket.getInt();
        return null;
    }
}
