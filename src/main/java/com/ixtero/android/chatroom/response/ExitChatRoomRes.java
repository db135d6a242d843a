/*
 * Reply for sid 13, cids "4" that carries no payload: unmarshel reads nothing from the packet and
 * returns null.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "4", sid = 13)
public class ExitChatRoomRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
