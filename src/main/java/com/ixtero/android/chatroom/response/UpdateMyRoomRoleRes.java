/*
 * Reply with an empty body for cids "15": nothing is read from the packet, no state is kept, and
 * unmarshel returns null.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "15", sid = 13)
public class UpdateMyRoomRoleRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
