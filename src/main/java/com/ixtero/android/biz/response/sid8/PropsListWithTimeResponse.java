/*
 * Reads a long timeTag first, then a length-prefixed list of property sets into props, keeping
 * wire order.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "109", sid = 8)
public class PropsListWithTimeResponse extends Response {
    private List<SparsePropertyData> props;
    private long timeTag;

    public final List<SparsePropertyData> getProps() {
        return this.props;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // This read must come before the count; swapping them would misread both values and every
        // item after them.
        this.timeTag = recvPacket.getLong();
        // A count of 0 gives an empty, non-null list.
        int count = recvPacket.getLength();
        this.props = new ArrayList(count);
        for (int idx = 0; idx < count; idx++) {
            this.props.add(PacketUtils.readProperties(recvPacket));
        }
        return null;
    }
}
