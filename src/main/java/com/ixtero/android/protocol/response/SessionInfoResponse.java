/*
 * Decodes a session reply (sid 1, cid 1) from a single property map. Only the long under key 1 is
 * kept, as the session id; the rest of the map is read and then dropped.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"1"}, sid = 1)
public final class SessionInfoResponse extends Response {
    private int flags;
    private byte[] payload;
    private long serverTime;
    private long sessionId;

    public final long getServerTime() {
        return this.serverTime;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        this.sessionId = PacketUtils.readProperties(in).getLong(1);
        return null;
    }
}
