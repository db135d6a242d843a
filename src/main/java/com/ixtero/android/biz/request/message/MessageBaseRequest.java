/*
 * Generic message-service request whose body is whatever sparse property set the caller supplies.
 * It defaults to service 7, command 1; subclasses override getSid and getCid to send the same body
 * for other operations, while marshel stays final.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public class MessageBaseRequest extends BaseRequest {
    private SparsePropertyData props;

    public final void setMsgProps(SparsePropertyData sparsePropertyData) {
        this.props = sparsePropertyData;
    }

    public final SparsePropertyData getMsgProps() {
        return this.props;
    }


    @Override
    public byte getCid() {
        return (byte) 1;
    }


    @Override
    public byte getSid() {
        return (byte) 7;
    }


    @Override
    public final SendPacket marshel() {
        return new SendPacket().put(this.props);
    }
}
