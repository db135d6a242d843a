/*
 * Decodes network detection settings for cid 12 under sid 6 from one sparse property map. Each key
 * is copied only if present, so absent keys leave the strings null and tryLimit at 0. Keys 1, 2
 * and 5 hold strings, key 3 an int and key 4 a long.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"12"}, sid = 6)
public class NetDetectInfoRes extends Response {
    private String proxyJson;
    private int tryLimit;
    private String turnJson;
    private String typeJson;
    private long unused;

    public final String getProxyJson() {
        return this.proxyJson;
    }

    public final int getTryLimit() {
        return this.tryLimit;
    }

    public final String getTurnJson() {
        return this.turnJson;
    }

    public final String getTypeJson() {
        return this.typeJson;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Every lookup checks containsKey first, so the order of the checks does not change the
        // result.
        SparsePropertyData data = PacketUtils.readProperties(packet);
        if (data.containsKey(1)) {
            this.turnJson = data.getString(1);
        }
        if (data.containsKey(4)) {
            this.unused = data.getLong(4);
        }
        if (data.containsKey(5)) {
            this.proxyJson = data.getString(5);
        }
        if (data.containsKey(3)) {
            this.tryLimit = data.getInt(3);
        }
        if (data.containsKey(2)) {
            this.typeJson = data.getString(2);
        }
        return null;
    }
}
