/*
 * Sends an account and a flag as command 5 of service 3. The setters fill both fields, and marshel
 * writes the account with put and the flag with putBool.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountSwitchNotifyPacket extends BaseRequest {

    /**
     * This defaults to false, so a packet built without setEnabled sends false.
     */
    private boolean enabled;

    private String account;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getAccount() {
        return this.account;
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
        return 5;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
