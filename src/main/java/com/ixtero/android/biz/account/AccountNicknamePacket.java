/*
 * Sends a nickname, an account and an enabled flag as command 25 of service 8. The fields are
 * filled through setters, and marshel writes them in that fixed order.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountNicknamePacket extends BaseRequest {

    private String nickname;

    private String account;

    private boolean enabled;

    public final String getNickname() {
        return this.nickname;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // The nickname goes through putAsLong and the account through put, so the two strings are
        // encoded differently and swapping them changes the body layout.
        data.putAsLong(nickname);
        data.put(account);
        // The flag is sent as an int, 1 for true and 0 for false, rather than through putBool.
        data.putInt(enabled ? 1 : 0);
        return data;
    }

    @Override
    public final byte getCid() {
        return 25;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
