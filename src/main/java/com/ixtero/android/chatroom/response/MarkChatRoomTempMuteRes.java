/*
 * Payload-free reply for cids "19": unmarshel consumes no bytes and returns null, and the class
 * holds no fields.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "19", sid = 13)
public class MarkChatRoomTempMuteRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
