/*
 * Request to kick a member. It stores the account and an extension string, and marshel writes them
 * in that order under command 0x11 of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 踢人请求
 *
 */
public final class RoomKickMemberReq extends BaseRequest {

    private String                              account;
    private String                              reasonJson;

    /**
     * @param account
     *            被踢的成员账号
     * @param reasonJson
     *            扩展字段
     */
    public RoomKickMemberReq(String account, String reasonJson) {
        this.account = account;
        this.reasonJson = reasonJson;
    }

    @Override
    public final SendPacket marshel() {
        // The account is written first and the reason string second; both are written as they were
        // given to the constructor.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(account);
        sendPacket.put(reasonJson);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x11;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
