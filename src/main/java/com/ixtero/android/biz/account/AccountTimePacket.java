/*
 * Pairs an account with a long timestamp as command 11 of service 8. The setters fill both fields
 * before marshel writes the account through putAsLong and then the timestamp.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountTimePacket extends BaseRequest {

    private String account;

    /**
     * If setTimestamp is never called this stays 0, and 0 is written.
     */
    private long timestamp;

    public final void setAccount(String account) {
        this.account = account;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putAsLong(account);
        data.putLong(timestamp);
        return data;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final byte getCid() {
        return 11;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
