package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * Sends an account followed by one string value, both fixed at construction.
 */
public final class AccountStringPacket extends BaseRequest {

    private String account;

    private String value;

    public AccountStringPacket(String account, String value) {
        this.account = account;
        this.value = value;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // the account is a team id, a text the app makes (TeamCreator), so it is written with put
        data.put(account);
        data.put(value);
        return data;
    }

    @Override
    public final byte getCid() {
        return 13;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
