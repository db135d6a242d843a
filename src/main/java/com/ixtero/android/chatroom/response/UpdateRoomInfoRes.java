/*
 * Reply under cids "14" with nothing to decode; unmarshel leaves the packet as is, returns null
 * and stores nothing.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "14", sid = 13)
public class UpdateRoomInfoRes extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
