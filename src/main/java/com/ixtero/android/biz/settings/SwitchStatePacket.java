/*
 * Sends a flag fixed at construction together with an int state, as command 2 of service 3.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class SwitchStatePacket extends BaseRequest {

    private boolean enabled;

    private int state;

    public SwitchStatePacket(boolean enabled) {
        this.enabled = enabled;
        // The state starts at 0 and can be changed with setState before marshel.
        setState(0);
    }

    public int getState() {
        return this.state;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putBool(enabled);
        // The state is read through getState. For example, new SwitchStatePacket(true) followed by
        // setState(3) writes true through putBool and then 3 through putInt.
        data.putInt(getState());
        return data;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public final byte getCid() {
        return 2;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
