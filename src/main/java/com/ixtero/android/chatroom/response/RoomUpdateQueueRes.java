/*
 * This cids "20" reply has no payload: unmarshel ignores the packet, returns null, and the class
 * keeps no fields.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "20", sid = 13)
public class RoomUpdateQueueRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
