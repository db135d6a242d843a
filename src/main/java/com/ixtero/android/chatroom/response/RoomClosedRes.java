/*
 * Reply with no body under cids "12" and sid 13; unmarshel reads nothing and returns null without
 * storing anything.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "12", sid = 13)
public class RoomClosedRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
