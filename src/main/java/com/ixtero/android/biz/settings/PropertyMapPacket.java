/*
 * Wraps a property set given at construction and sends it alone as command 15 of service 3.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class PropertyMapPacket extends BaseRequest {

    /**
     * This field is package-private and held by reference, so changes to the same set before
     * marshel runs are sent. getProperties returns that same object.
     */
    SparsePropertyData properties;

    public PropertyMapPacket(SparsePropertyData properties) {
        this.properties = properties;
    }

    public final SparsePropertyData getProperties() {
        return properties;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.put(properties);
        return data;
    }

    @Override
    public final byte getCid() {
        return 15;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
