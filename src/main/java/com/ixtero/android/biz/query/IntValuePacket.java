/*
 * Sends one int as command 14 of service 3. The value is fixed at construction, and marshel writes
 * it with putInt as the whole body.
 */
package com.ixtero.android.biz.query;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class IntValuePacket extends BaseRequest {

    public IntValuePacket(int value) {
        this.value = value;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putInt(value);
        return data;
    }

    @Override
    public final byte getCid() {
        return 14;
    }

    @Override
    public final byte getSid() {
        return 3;
    }

    /**
     * Only the constructor sets this, because the class has no setter.
     */
    private int value;
}
