/*
 * Decodes a chat status update for cid 12 under sid 9, reading time tag, chat id, chat type, agree
 * flag and control byte in that order. The control byte is the last field, after the flag.
 * AVAckSwitchToVideoReq sends a control byte of its own alongside a chat id.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"12"}, sid = 9)
public class AVChatStatusRes extends Response {
    private boolean agreed;
    private long chatId;
    private byte chatType;
    private byte ctrlCmd;
    private long timeTag;

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final byte getChatType() {
        return this.chatType;
    }

    public final boolean isAgreed() {
        return this.agreed;
    }

    public final byte getCtrlCmd() {
        return this.ctrlCmd;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.timeTag = packet.getLong();
        this.chatId = packet.getLong();
        this.chatType = packet.getByte();
        this.agreed = packet.boolValue();
        this.ctrlCmd = packet.getByte();
        return null;
    }
}
