/*
 * Encodes a hang-up for one chat as just its chat id long, under cid 6 and sid 9, a pair that
 * AVAckRes also lists in its @ResID.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AvHangupReq extends BaseRequest {
    private long chatId;

    public AvHangupReq(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.putLong(this.chatId);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 6;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
