/*
 * Decodes one property set from the packet body through PacketUtils.readProperties and hands it
 * out through getProps; the value is null before unmarshel runs.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "17", sid = 4)
public class ExtPropsResponse extends Response {
    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    SparsePropertyData props;

    public final SparsePropertyData getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.props = PacketUtils.readProperties(recvPacket);
        return null;
    }
}
