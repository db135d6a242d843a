/*
 * Encodes a keep-calling notice: the call type byte, the string list, then the chat id long, under
 * cid 3 and sid 9. That pair matches the @ResID of AVAccountListRes, which reads back a single
 * string list. The list is written before the chat id, so the two cannot be swapped without
 * changing the layout.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class AVSendKeepCallingNotifyToIOSRes extends BaseRequest {
    private byte callType;
    private List<String> keepCallingNotifyData;
    private long chatId;

    public AVSendKeepCallingNotifyToIOSRes(List<String> keepCallingNotifyData, byte callType, long chatId) {
        this.callType = callType;
        this.keepCallingNotifyData = keepCallingNotifyData;
        this.chatId = chatId;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.putByte(this.callType);
        PacketUtils.writeCollection(packet, this.keepCallingNotifyData);
        packet.putLong(this.chatId);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 3;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
