/*
 * Decodes a presence reply (sid 2, cid 10) whose body is a list of byte blocks, each a complete
 * packet of its own. Every block becomes one Presence built from property keys 1 to 4: account,
 * status, device and client type, in that order.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 2, cids = {"10"})
public class PresenceListResponse extends Response {
    private List<Presence> presences;

    public List<Presence> getPresences() {
        return this.presences;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket in) {
        List<byte[]> blocks = PacketUtils.readBlockList(in);
        this.presences = new ArrayList(blocks.size());
        if (blocks.size() > 0) {
            for (int i = 0; i < blocks.size(); i++) {
                RecvPacket rs = new RecvPacket((byte[]) blocks.get(i));
                // Each block begins with its own header. It is decoded only to move the read
                // position past it, and its values are thrown away.
                new PacketHead().decodeFrom(rs);
                SparsePropertyData ps = PacketUtils.readProperties(rs);
                String account = ps.getString(1);
                // PresenceEnum.valueOf is given the int read from key 2, not a name string.
                PresenceEnum presenceEnum = PresenceEnum.valueOf(ps.getInt(2));
                String device = ps.getString(3);
                int clientType = ps.getInt(4);
                this.presences.add(new Presence(account, presenceEnum, device, clientType));
            }
        }
        return null;
    }
}
