/*
 * Decodes one key/value pair from a queue poll reply: two UTF-8 strings read in order and returned
 * by getKey and getValue.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "21", sid = 13)
public class RoomPollQueueRes extends Response {

    private String key;

    private String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The key comes first on the wire; reversing these reads would swap the two fields.
        this.key = packet.getUtf8("utf-8");
        this.value = packet.getUtf8("utf-8");
        return null;
    }
}
