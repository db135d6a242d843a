/*
 * Registers sid 7, cid "9" as a reply with no body; unmarshel consumes nothing from the packet.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 7, cids = { "9" })
public class AckResponse extends Response {
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
