/*
 * Decodes the reply to a call for cid 5 under sid 9: account, chat id, chat type and agree flag,
 * in the same order AVReplyCallReq writes them. The reads consume the packet in sequence, so
 * reordering them would misassign every later field.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"5"}, sid = 9)
public class AVCallAckRes extends Response {
    private boolean agreed;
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

    public final boolean isAgreed() {
        return this.agreed;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.account = packet.getUtf8("utf-8");
        this.chatId = packet.getLong();
        this.chatType = packet.getByte();
        this.agreed = packet.boolValue();
        return null;
    }
}
