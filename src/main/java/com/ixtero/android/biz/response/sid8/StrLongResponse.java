/*
 * Reads a string through getStrLong into name, then reads a long and discards it.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "7", sid = 8)
public class StrLongResponse extends Response {
    private String name;

    public final String getName() {
        return this.name;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.name = recvPacket.getStrLong();
        // The value is dropped, yet the read still advances the packet past it.
        recvPacket.getLong();
        return null;
    }
}
