/*
 * Registers sid 7, cid "16" as a reply with no body; unmarshel leaves the packet untouched and
 * returns null.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 7, cids = { "16" })
public class NoopResponse extends Response {
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
