/*
 * Account request on service 12, command 3 that sends a caller-built sparse property set as its
 * whole body. The constructor keeps the reference, so changes made to that object before marshel
 * are sent.
 */
package com.ixtero.android.biz.request.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class UpdatePropsRequest extends BaseRequest {

    private SparsePropertyData props;

    public UpdatePropsRequest(SparsePropertyData props) {
        this.props = props;
    }

    public final SparsePropertyData getProps() {
        return this.props;
    }


    @Override
    public final byte getCid() {
        return (byte) 3;
    }


    @Override
    public final byte getSid() {
        return (byte) 12;
    }


    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(this.props);
        return sendPacket;
    }
}
