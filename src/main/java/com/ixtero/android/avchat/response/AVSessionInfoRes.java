/*
 * Decodes session details for cid 9 under sid 9: account string, chat type byte, then chat id
 * long. AVCallAckRes reads the chat id before the chat type, so the two bodies are laid out
 * differently.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"9"}, sid = 9)
public class AVSessionInfoRes extends Response {
    private String account;
    private long chatId;
    private byte chatType;

    public final String getAccount() {
        return this.account;
    }

    public final byte getChatType() {
        return this.chatType;
    }

    public final long getChatId() {
        return this.chatId;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.account = packet.getUtf8("utf-8");
        this.chatType = packet.getByte();
        this.chatId = packet.getLong();
        return null;
    }
}
