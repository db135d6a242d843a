/*
 * Reads a length-prefixed list of property sets into props and keeps them in wire order, with no
 * sorting, unlike MsgPropsListResponse.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "6", sid = 4)
public class PropsListResponse extends Response {
    private List<SparsePropertyData> props;

    public final List<SparsePropertyData> getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The leading length sets both the list capacity and the number of readProperties calls;
        // zero yields an empty, non-null list.
        int count = recvPacket.getLength();
        this.props = new ArrayList(count);
        for (int idx = 0; idx < count; idx++) {
            this.props.add(PacketUtils.readProperties(recvPacket));
        }
        return null;
    }
}
