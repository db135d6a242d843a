/*
 * Decodes a cid 11, sid 9 message whose body is a sparse property map read through
 * PacketUtils.readProperties. getAttributes returns null until unmarshel has run.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"11"}, sid = 9)
public class AVAttributesRes extends Response {
    private SparsePropertyData attributes;

    public final SparsePropertyData getAttributes() {
        return this.attributes;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.attributes = PacketUtils.readProperties(packet);
        return null;
    }
}
