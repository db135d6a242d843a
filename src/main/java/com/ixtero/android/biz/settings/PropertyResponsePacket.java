/*
 * Sends a property set as command 10 of service 3. Unlike PropertyMapPacket, the set arrives
 * through a setter, so it stays null until setProperties is called.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class PropertyResponsePacket extends BaseRequest {

    private SparsePropertyData properties;

    public final SparsePropertyData getProperties() {
        return this.properties;
    }

    public final void setProperties(SparsePropertyData properties) {
        this.properties = properties;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // The whole body is this one set, written with put.
        data.put(properties);
        return data;
    }

    @Override
    public final byte getCid() {
        return 10;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
