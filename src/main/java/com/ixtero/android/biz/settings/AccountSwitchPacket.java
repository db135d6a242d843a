/*
 * The body matches AccountSwitchNotifyPacket, account then flag, but this is sent as command 3 of
 * service 3. Both fields are filled through setters before marshel.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountSwitchPacket extends BaseRequest {

    private boolean enabled;

    /**
     * This stays null if setAccount is never called, and that null is passed to put as is.
     */
    private String account;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.put(account);
        data.putBool(enabled);
        return data;
    }

    @Override
    public final byte getCid() {
        return 3;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
