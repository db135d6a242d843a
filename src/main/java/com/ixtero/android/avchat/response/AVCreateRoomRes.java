/*
 * Decodes the reply to room creation, cid 13 under sid 9, whose body is a single long that
 * getTimetagMs returns unchanged.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"13"}, sid = 9)
public class AVCreateRoomRes extends Response {
    private long timetag;

    public final long getTimetagMs() {
        return this.timetag;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.timetag = packet.getLong();
        return null;
    }
}
