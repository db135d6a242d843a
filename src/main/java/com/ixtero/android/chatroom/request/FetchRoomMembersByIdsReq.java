/*
 * Request to fetch members by account. It keeps the list given to the constructor and writes it
 * into one packet under command 0x10 of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

/**
 * 指定成员账号拉取成员信息请求
 *
 */
public final class FetchRoomMembersByIdsReq extends BaseRequest {

    private List<String>                        accounts;

    public FetchRoomMembersByIdsReq(List<String> accounts) {
        this.accounts = accounts;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        PacketUtils.writeCollection(sendPacket, accounts);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x10;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
