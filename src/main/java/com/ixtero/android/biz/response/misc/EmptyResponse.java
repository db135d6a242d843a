/*
 * Registers sid 6, cid "3" as a reply without a body; unmarshel reads nothing and returns null.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 6, cids = { "3" })
public class EmptyResponse extends Response {
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
