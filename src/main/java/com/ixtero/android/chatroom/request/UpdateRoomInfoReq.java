/*
 * Room-information update request. The constructor copies the name, announcement, broadcast URL
 * and, when present, the extension map from the update object into a property set. Marshel writes
 * that set, a notify flag and a notify extension string under command 0x0e of service 0x0d.
 */
package com.ixtero.android.chatroom.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.chatroom.model.ChatRoomUpdateInfo;

/**
 * 房间信息变更请求
 *
 */
public final class UpdateRoomInfoReq extends BaseRequest {

    private SparsePropertyData                  saRoomUpdateInfo;

    private boolean                             needNotify;

    private String                              notifyExtensionJson;

    /**
     * @param chatRoomUpdateInfo
     *            更新信息
     * @param needNotify
     *            是否需要发送通知
     * @param notifyExtensionJson
     *            通知扩展字段
     */
    public UpdateRoomInfoReq(ChatRoomUpdateInfo chatRoomUpdateInfo, boolean needNotify, String notifyExtensionJson) {
        // The property set is built under a local name and then stored as saRoomUpdateInfo. Tags
        // 3, 4 and 5 are always set from the update object's getters.
        SparsePropertyData saLoginInfoData = new SparsePropertyData();
        saLoginInfoData.setString(3, chatRoomUpdateInfo.getName());
        saLoginInfoData.setString(4, chatRoomUpdateInfo.getAnnouncement());
        saLoginInfoData.setString(5, chatRoomUpdateInfo.getBroadcastUrl());
        // Tag 12 is set only when the extension map is non-null. With a null map the set holds
        // just tags 3 to 5; with a map it holds four entries, the last being the map as a JSON
        // string.
        if (chatRoomUpdateInfo.getExtension() != null) {
            saLoginInfoData.setString(12, MessageHelper.mapToJsonString(chatRoomUpdateInfo.getExtension()));
        }
        this.saRoomUpdateInfo = saLoginInfoData;
        this.needNotify = needNotify;
        this.notifyExtensionJson = notifyExtensionJson;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(saRoomUpdateInfo);
        sendPacket.putBool(needNotify);
        sendPacket.put(notifyExtensionJson);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return 0x0e;
    }

    @Override
    public final byte getSid() {
        return 0x0d;
    }

}
