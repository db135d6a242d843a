/*
 * Sends an account, a list of accounts and an extra string as command 5 of service 8. marshel
 * writes them in a fixed order: the account through putAsLong, the list through
 * PacketUtils.writeCollection, then extra.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class AccountUpdatePacket extends BaseRequest {

    private String account;

    private String extra;

    /**
     * The reference is stored as given and is only read when marshel runs, so edits made to the
     * list before then are sent.
     */
    private List<String> accounts;

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putAsLong(account);
        PacketUtils.writeCollection(data, accounts);
        data.put(extra);
        return data;
    }

    @Override
    public final byte getCid() {
        return 5;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
