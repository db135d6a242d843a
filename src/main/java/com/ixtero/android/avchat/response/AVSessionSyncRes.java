/*
 * Decodes the session sync message for cid 1 under sid 9, the pair AVCallRequset is sent with.
 * unmarshel reads three longs, then four string lists of which only the last is kept, then an
 * account-to-uid map, then the session token and secret.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.StringLongMapData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.List;
import java.util.Map;

@ResID(cids = {"1"}, sid = 9)
public class AVSessionSyncRes extends Response {
    private Map<String, Long> accountUidMap;
    private long channel;
    private List<String> keepCallingNotifyData;
    private String sessionSecret;
    private String sessionToken;
    private long time;
    private long uid;

    public final Map<String, Long> getAccountUidMap() {
        return this.accountUidMap;
    }

    public final long getChannel() {
        return this.channel;
    }

    public final List<String> getKeepCallingNotifyData() {
        return this.keepCallingNotifyData;
    }

    public final long getTime() {
        return this.time;
    }

    public final long getUid() {
        return this.uid;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final String getSessionSecret() {
        return this.sessionSecret;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.time = packet.getLong();
        this.uid = packet.getLong();
        this.channel = packet.getLong();
        // three lists that are read and skipped
        PacketUtils.readStringList(packet);
        PacketUtils.readStringList(packet);
        PacketUtils.readStringList(packet);
        // Only its place after the three skipped lists marks this list as the one to keep.
        this.keepCallingNotifyData = PacketUtils.readStringList(packet);
        // Only longMap survives from the decoded StringLongMapData.
        StringLongMapData data = new StringLongMapData();
        packet.decodeTo(data);
        this.accountUidMap = data.longMap;
        // Token and secret are both plain strings, told apart only by order, with the token first.
        this.sessionToken = packet.getUtf8("utf-8");
        this.sessionSecret = packet.getUtf8("utf-8");
        return null;
    }
}
