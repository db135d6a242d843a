/*
 * Request to add a mark to a member or remove it. It stores the account, a mark type, an
 * add-or-remove flag and a notify extension string, plus a reserved int. Marshel writes these five
 * values in one fixed order under command 0x0b of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 成员标记请求
 *
 */
public final class MarkChatRoomOptionReq extends BaseRequest {

    private String                              account;
    private int                                 markType;
    private boolean                             isAdd;
    private int                                 reserved;
    private String                              notifyExtensionJson;

    /**
     * @param account
     *            被标记的成员账号
     * @param markType
     *            操作类型
     * @param isAdd
     *            true表示标记，false表示移除被标记的成员
     * @param notifyExtensionJson
     *            标记成功后的通知扩展字段
     */
    public MarkChatRoomOptionReq(String account, int markType, boolean isAdd, String notifyExtensionJson) {
        this.account = account;
        this.markType = markType;
        this.isAdd = isAdd;
        // The reserved value is not a constructor argument and is always 0, yet it still takes an
        // int slot in the packet.
        this.reserved = 0;
        this.notifyExtensionJson = notifyExtensionJson;
    }

    @Override
    public final SendPacket marshel() {
        // The order is account, mark type, add flag, reserved and extension. For example, adding a
        // mark of type 1 writes the account, then 1, then true, then 0, then the extension string.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(account);
        sendPacket.putInt(markType);
        sendPacket.putBool(isAdd);
        sendPacket.putInt(reserved);
        sendPacket.put(notifyExtensionJson);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x0b;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
