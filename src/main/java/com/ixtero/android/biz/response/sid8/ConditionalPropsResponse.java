/*
 * Reads a property set only when getResCode is 808 or isSuccess is true, and otherwise leaves
 * props null; admitted always returns true.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "13", sid = 8)
public class ConditionalPropsResponse extends Response {
    private SparsePropertyData props;

    public final SparsePropertyData getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // Either condition alone triggers the read, as in ConditionalPropsAckResponse, only with
        // 808 in place of 810.
        if (getResCode() == 808 || isSuccess()) {
            this.props = PacketUtils.readProperties(recvPacket);
        }
        return null;
    }

    @Override // com.ixtero.android.biz.response.Response
    protected final boolean admitted() {
        return true;
    }
}
