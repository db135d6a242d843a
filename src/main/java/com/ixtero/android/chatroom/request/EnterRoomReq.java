/*
 * Enter-room request. It holds two property sets given at construction, the enter data and the
 * login data, and marshel writes both into one packet sent as command 0x02 of service 0x0d, the
 * service shared by the chat-room requests here.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 *
 * @type 进入聊天室请求，携带进入信息与登录信息
 */
public final class EnterRoomReq extends BaseRequest {


    private SparsePropertyData saEnterChatRoomData;

    private SparsePropertyData saLoginInfoData;

    private byte unused = 2;

    public EnterRoomReq(SparsePropertyData enterChatRoomData,SparsePropertyData loginInfoData) {
        this.saEnterChatRoomData = enterChatRoomData;
        this.saLoginInfoData = loginInfoData;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(saEnterChatRoomData);
        sendPacket.put(saLoginInfoData);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x02;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
