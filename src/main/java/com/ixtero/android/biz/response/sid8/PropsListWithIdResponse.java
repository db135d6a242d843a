/*
 * Reads a length-prefixed list of property sets and then a trailing long, storing them as props
 * and timeTag.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "126", sid = 8)
public class PropsListWithIdResponse extends Response {
    private List<SparsePropertyData> props;
    private long timeTag;

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final List<SparsePropertyData> getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The count precedes the items and the long follows them, the reverse of
        // PropsListWithTimeResponse, where the long comes first, so the two classes cannot decode
        // each other's packets.
        int count = recvPacket.getLength();
        this.props = new ArrayList(count);
        for (int idx = 0; idx < count; idx++) {
            this.props.add(PacketUtils.readProperties(recvPacket));
        }
        this.timeTag = recvPacket.getLong();
        return null;
    }
}
