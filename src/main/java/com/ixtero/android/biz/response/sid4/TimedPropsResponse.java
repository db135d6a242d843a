/*
 * Reads one property set followed by a long, storing them as props and timeTag; both fields are
 * package-visible and stay null and 0 until unmarshel runs.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "13", sid = 4)
public class TimedPropsResponse extends Response {
    SparsePropertyData props;
    long timeTag;

    public final SparsePropertyData getProps() {
        return this.props;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.props = PacketUtils.readProperties(recvPacket);
        // The long sits after the property set, so this read must come second.
        this.timeTag = recvPacket.getLong();
        return null;
    }
}
