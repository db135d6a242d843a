/*
 * Decodes the reply to joining a room, cid 14 under sid 9, the pair AVJoinRoomReq uses. The body
 * is read in order: time tag, chat id, an account-to-uid map, then three strings returned by
 * getToken, getSecret and getServerUrl. The map comes from a StringLongMapData decoded in place,
 * of which only longMap is kept.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.StringLongMapData;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.Map;

@ResID(cids = {"14"}, sid = 9)
public class AVJoinRoomRes extends Response {
    private Map<String, Long> accountUidMap;
    private long chatId;
    private String secret;
    private String serverUrl;
    private long timeTag;
    private String token;

    public final Map<String, Long> getAccountUidMap() {
        return this.accountUidMap;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.timeTag = packet.getLong();
        this.chatId = packet.getLong();
        StringLongMapData data = new StringLongMapData();
        packet.decodeTo(data);
        this.accountUidMap = data.longMap;
        // The three strings are told apart only by their position.
        this.token = packet.getUtf8("utf-8");
        this.secret = packet.getUtf8("utf-8");
        this.serverUrl = packet.getUtf8("utf-8");
        return null;
    }
}
