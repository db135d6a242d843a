/*
 * Encodes the answer to an incoming call as account, chat id, chat type and the agree flag, in
 * that order, under cid 4 and sid 9. AVCallAckRes decodes the same four fields in this same order,
 * and AVAckRes lists cid 4 under sid 9.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AVReplyCallReq extends BaseRequest {
    private boolean agree;
    private String account;
    private long chatId;
    private byte chatType;

    public AVReplyCallReq(String account, byte chatType, long chatId, boolean agree) {
        this.account = account;
        this.chatType = chatType;
        this.chatId = chatId;
        this.agree = agree;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(this.account);
        packet.putLong(this.chatId);
        packet.putByte(this.chatType);
        packet.putBool(this.agree);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 4;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
