/*
 * Settings request on service 6, command 1 whose body is a single int. The value is 0 unless
 * resetTimeout is called first, which sets it to 30.
 */
package com.ixtero.android.biz.request.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class ConfigIntRequest extends BaseRequest {
    private int timeout;


    public final void resetTimeout() {
        this.timeout = 30;
    }

    @Override
    public final byte getCid() {
        return (byte) 1;
    }


    @Override
    public final byte getSid() {
        return (byte) 6;
    }


    @Override
    public final SendPacket marshel() {
        return new SendPacket().putInt(this.timeout);
    }
}
