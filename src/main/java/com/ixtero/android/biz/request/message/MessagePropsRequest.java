/*
 * Message-service request on service 7, command 7 that sends a caller-supplied sparse property
 * set. Unlike MessageBaseRequest it has no getter for the set and the class is final.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class MessagePropsRequest extends BaseRequest {
    private SparsePropertyData props;

    public final void setProps(SparsePropertyData sparsePropertyData) {
        this.props = sparsePropertyData;
    }


    @Override
    public final byte getCid() {
        return (byte) 7;
    }


    @Override
    public final byte getSid() {
        return (byte) 7;
    }


    @Override
    public final SendPacket marshel() {
        return new SendPacket().put(this.props);
    }
}
