/*
 * Matches cids 8, 4 and 6 under sid 9 and reads nothing from the body, so it carries no fields.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"8", "4", "6"}, sid = 9)
public class AVAckRes extends Response {
    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
