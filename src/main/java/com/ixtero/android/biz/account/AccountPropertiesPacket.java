/*
 * Groups a property set, a list of accounts and an extra string into one command 1 request of
 * service 8. The setters may be called in any order, but marshel writes the properties first, then
 * the list through PacketUtils.writeCollection, then extra.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class AccountPropertiesPacket extends BaseRequest {

    private SparsePropertyData properties;

    /**
     * This is the only field with a getter, and getAccounts returns the same list reference that
     * setAccounts stored.
     */
    private List<String> accounts;

    private String extra;

    public final List<String> getAccounts() {
        return this.accounts;
    }

    public final void setProperties(SparsePropertyData properties) {
        this.properties = properties;
    }

    public final void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.put(properties);
        PacketUtils.writeCollection(data, accounts);
        data.put(extra);
        return data;
    }

    @Override
    public final byte getCid() {
        return 1;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
