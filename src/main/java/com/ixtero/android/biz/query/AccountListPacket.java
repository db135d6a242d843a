/*
 * Queries a single account as command 8 of service 2. The account is wrapped in a one-element
 * list, which marshel writes through PacketUtils.writeCollection.
 */
package com.ixtero.android.biz.query;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.ArrayList;
import java.util.List;

public final class AccountListPacket extends BaseRequest {

    public AccountListPacket(String account) {
        // The capacity of 1 matches the single add below, so the list starts with exactly the
        // constructor argument, null included.
        accounts = new ArrayList<>(1);
        accounts.add(account);
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        PacketUtils.writeCollection(data, accounts);
        return data;
    }

    @Override
    public final byte getCid() {
        return 8;
    }

    @Override
    public final byte getSid() {
        return 2;
    }

    /**
     * This field is package-private and declared last, but the constructor sets it before any
     * marshel call.
     */
    List<String> accounts;
}
