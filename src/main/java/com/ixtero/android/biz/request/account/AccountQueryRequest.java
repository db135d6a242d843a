/*
 * Account request on service 12, command 2 whose body is only the account string, so setAccount
 * should be called before marshel or put receives null.
 */
package com.ixtero.android.biz.request.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountQueryRequest extends BaseRequest {

    private String account;

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    @Override
    public final byte getCid() {
        return (byte) 2;
    }

    @Override
    public final byte getSid() {
        return (byte) 12;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPcket = new SendPacket();
        sendPcket.put(this.account);
        return sendPcket;
    }
}
