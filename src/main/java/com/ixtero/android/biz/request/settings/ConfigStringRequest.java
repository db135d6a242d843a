/*
 * Settings request on service 6, command 4 whose body is the single string given to the
 * constructor; the class offers no way to change it afterwards.
 */
package com.ixtero.android.biz.request.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class ConfigStringRequest extends BaseRequest {
    private String value;

    public ConfigStringRequest(String value) {
        this.value = value;
    }

    @Override
    public final byte getCid() {
        return (byte) 4;
    }

    @Override
    public final byte getSid() {
        return (byte) 6;
    }

    @Override
    public final SendPacket marshel() {
        return new SendPacket().put(this.value);
    }
}
