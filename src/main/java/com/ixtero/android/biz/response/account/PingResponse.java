/*
 * Maps cids "1", "2" and "3" of sid 12 to a reply with no body; unmarshel reads nothing and
 * returns null.
 */
package com.ixtero.android.biz.response.account;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 12, cids = { "1", "2", "3" })
public class PingResponse extends Response {
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
