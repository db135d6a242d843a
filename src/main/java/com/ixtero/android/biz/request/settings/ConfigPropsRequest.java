/*
 * Settings request on service 6, command 5 that sends a caller-supplied sparse property set as its
 * whole body; setProps should be called before marshel, otherwise put receives null.
 */
package com.ixtero.android.biz.request.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class ConfigPropsRequest extends BaseRequest {
    private SparsePropertyData props;

    public final void setProps(SparsePropertyData sparsePropertyData) {
        this.props = sparsePropertyData;
    }

    @Override
    public final byte getCid() {
        return (byte) 5;
    }

    @Override
    public final byte getSid() {
        return (byte) 6;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(this.props);
        return sendPacket;
    }
}
