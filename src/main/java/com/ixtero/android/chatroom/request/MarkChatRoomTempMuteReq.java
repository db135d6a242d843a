/*
 * Temporary-mute request. It stores the member account, a duration, a notify flag and the room id,
 * and marshel writes them into a packet under command 0x13 of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 成员临时禁言请求
 *
 */
public final class MarkChatRoomTempMuteReq extends BaseRequest {

    private String                              account;

    private long 								duration;

    private boolean                             needNotify;

    private String                              roomId;

    /**
     * @param account
     *                        被禁言的成员账号
     * @param duration
     *                        时长
     * @param needNotify
     *                        是否需要发送通知
     * @param roomId
     *                        聊天室id
     */
    public MarkChatRoomTempMuteReq(String account, long duration, boolean needNotify, String roomId) {
        this.account = account;
        this.duration = duration;
        this.needNotify = needNotify;
        this.roomId = roomId;
    }

    @Override
    public final SendPacket marshel() {
        // The fields are written in a fixed order: account, a long duration, the notify flag, then
        // the room id. Unlike most requests here, this one carries the room id inside its own
        // body.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(account);
        sendPacket.putLong(duration);
        sendPacket.putBool(needNotify);
        sendPacket.put(roomId);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x13;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
