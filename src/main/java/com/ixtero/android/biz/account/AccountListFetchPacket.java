/*
 * Carries one account and a list of account strings as command 6 of service 8. The setters fill
 * the fields, and marshel writes the account through putAsLong and then the list through
 * PacketUtils.writeCollection.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class AccountListFetchPacket extends BaseRequest {

    private String account;

    /**
     * Stores the caller's list reference as given, so changes made to that list before marshel
     * runs are included in the body; getAccountLst returns that same list.
     */
    private List<String> accountList;

    public final String getAccount() {
        return this.account;
    }

    public final List<String> getAccountLst() {
        return this.accountList;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setAccountList(List<String> accountList) {
        this.accountList = accountList;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putAsLong(account);
        PacketUtils.writeCollection(data, accountList);
        return data;
    }

    @Override
    public final byte getCid() {
        return 6;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
