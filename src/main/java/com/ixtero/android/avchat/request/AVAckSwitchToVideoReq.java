/*
 * Builds the outgoing packet that acknowledges a switch to video for one chat: the chat id goes
 * out as a long, then the control byte, under cid 8 and sid 9. AVAckRes lists that same pair in
 * its @ResID.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AVAckSwitchToVideoReq extends BaseRequest {
    private byte ctrlCmd;
    private long chatId;

    public AVAckSwitchToVideoReq(long chatId, byte ctrlCmd) {
        this.chatId = chatId;
        this.ctrlCmd = ctrlCmd;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.putLong(chatId);
        packet.putByte(ctrlCmd);
        return packet;
    }

    @Override
    public final byte getCid() {
        return 0x8;
    }

    @Override
    public final byte getSid() {
        return 0x9;
    }
}
