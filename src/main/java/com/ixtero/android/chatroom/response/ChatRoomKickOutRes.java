/*
 * Decodes a chat-room kick-out reply: unmarshel reads an int reason and then a UTF-8 extension
 * string, and the two getters return those values afterwards.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "3", sid = 13)
public class ChatRoomKickOutRes extends Response {

    private int reason;

    private String extensionJson;

    public final int getReason() {
        return this.reason;
    }

    public final String getExtensionJson() {
        return this.extensionJson;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Reads follow wire order; swapping these two lines would misparse the packet.
        this.reason = packet.getInt();
        this.extensionJson = packet.getUtf8("utf-8");
        return null;
    }
}
