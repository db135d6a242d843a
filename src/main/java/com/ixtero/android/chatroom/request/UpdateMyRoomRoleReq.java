/*
 * Request to update the caller's own member profile. The constructor copies a nick, an avatar and
 * an extension map from the update object into one property set. Marshel writes that set, a notify
 * flag and a notify extension string under command 0x0f of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMemberUpdate;

/**
 * 成员更新请求
 *
 */
public final class UpdateMyRoomRoleReq extends BaseRequest {

    private SparsePropertyData                  roleProps;

    private boolean                             needNotify;

    private String                              notifyExtensionJson;

    /**
     * @param chatRoomMemberUpdate
     *            更新信息
     * @param needNotify
     *            是否需要发送通知
     * @param notifyExtensionJson
     *            通知扩展字段
     */
    public UpdateMyRoomRoleReq(ChatRoomMemberUpdate chatRoomMemberUpdate, boolean needNotify, String notifyExtensionJson) {
        // The update object is read once, here. Later changes to it do not reach roleProps, which
        // stores only the values read at this point.
        this.roleProps = new SparsePropertyData();
        roleProps.setString(5, chatRoomMemberUpdate.getNick());
        roleProps.setString(6, chatRoomMemberUpdate.getAvatar());
        // The extension map is turned into a JSON string by MessageHelper with no null check,
        // unlike the room-info update request. Whatever mapToJsonString returns for a missing map
        // goes under tag 7.
        roleProps.setString(7, MessageHelper.mapToJsonString(chatRoomMemberUpdate.getExtension()));
        this.needNotify = needNotify;
        this.notifyExtensionJson = notifyExtensionJson;
    }

    @Override
    public final SendPacket marshel() {
        // The property set comes first, then the flag, then the extension string.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(roleProps);
        sendPacket.putBool(needNotify);
        sendPacket.put(notifyExtensionJson);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x0f;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
