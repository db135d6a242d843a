/*
 * Reads a single property set into props through PacketUtils.readProperties; unlike its siblings,
 * the getter and unmarshel are not final, so subclasses can override them.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "81", sid = 8)
public class PropsOptResponse extends Response {
    private SparsePropertyData props;

    public SparsePropertyData getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public RecvPacket unmarshel(RecvPacket recvPacket) {
        this.props = PacketUtils.readProperties(recvPacket);
        return null;
    }
}
