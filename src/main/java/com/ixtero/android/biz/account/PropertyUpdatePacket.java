/*
 * Holds one property set and sends it as command 7 of service 8. The setter stores it and the
 * getter hands back the same reference.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class PropertyUpdatePacket extends BaseRequest {

    private SparsePropertyData property;

    public final void setProperty(SparsePropertyData property) {
        this.property = property;
    }

    public final SparsePropertyData getProperty() {
        return this.property;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // The body is the property set alone, with no account or other field before it.
        data.put(property);
        return data;
    }

    @Override
    public final byte getCid() {
        return 7;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
