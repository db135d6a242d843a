/*
 * Decodes a room member list for cid 15 under sid 9: a time tag long, then an account-to-uid map
 * via StringLongMapData. The time tag is stored, but no getter exposes it.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.StringLongMapData;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.Map;

@ResID(cids = {"15"}, sid = 9)
public class AVRoomMembersRes extends Response {
    private Map<String, Long> accountUidMap;
    private long timeTag;

    public final Map<String, Long> getAccountUidMap() {
        return this.accountUidMap;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.timeTag = packet.getLong();
        StringLongMapData data = new StringLongMapData();
        packet.decodeTo(data);
        this.accountUidMap = data.longMap;
        return null;
    }
}
