/*
 * Reads a string through getStrLong, then a length-prefixed list of property sets, then a trailing
 * long, into name, props and timeTag in that order. Used for cids "11" and "111" under sid 8.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = {"11", "111"}, sid = 8)
public class NamedPropsResponse extends Response {
    private String name;
    private List<SparsePropertyData> props;
    private long timeTag;

    public final List<SparsePropertyData> getProps() {
        return this.props;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.name = recvPacket.getStrLong();
        // Each read advances the packet, so the order string, count, items, long must match the
        // wire layout; a count of 0 gives an empty list.
        int count = recvPacket.getLength();
        this.props = new ArrayList(count);
        for (int idx = 0; idx < count; idx++) {
            this.props.add(PacketUtils.readProperties(recvPacket));
        }
        this.timeTag = recvPacket.getLong();
        return null;
    }
}
