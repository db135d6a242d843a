/*
 * Sends a property set under service 8, with the command chosen by the online flag fixed at
 * construction.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class OnlinePropertiesPacket extends BaseRequest {

    /**
     * This stays null until setProperties is called, and marshel passes it to put unchanged.
     */
    private SparsePropertyData properties;
    private boolean online;

    public OnlinePropertiesPacket(boolean online) {
        this.online = online;
    }

    public final void setProperties(SparsePropertyData properties) {
        this.properties = properties;
    }

    @Override
    public final byte getCid() {
        // For example, new OnlinePropertiesPacket(true) reports command 19 and false reports 20,
        // while the body is the same property set either way.
        return (byte) (this.online ? 19 : 20);
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.put(properties);
        return data;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
