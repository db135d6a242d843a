/*
 * Reads a property set only when the response succeeded or its result code is 810; otherwise props
 * stays null. admitted is overridden to return true unconditionally, for both cids "1" and "101"
 * under sid 8.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"1", "101"}, sid = 8)
public class ConditionalPropsAckResponse extends Response {
    private SparsePropertyData props;

    public final SparsePropertyData getProps() {
        return this.props;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // For any other result code getProps returns null, so callers should check it.
        if (isSuccess() || getResCode() == 810) {
            this.props = PacketUtils.readProperties(recvPacket);
        }
        return null;
    }

    @Override // com.ixtero.android.biz.response.Response
    protected final boolean admitted() {
        return true;
    }
}
