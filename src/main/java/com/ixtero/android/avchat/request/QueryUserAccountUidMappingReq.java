/*
 * Encodes a lookup of account-to-uid mappings: the account string first, then the uid list written
 * with PacketUtils.writeCollection, under cid 16 and sid 9. Both fields are final and fixed by the
 * constructor; marshel only reads them.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class QueryUserAccountUidMappingReq extends BaseRequest {
    private final String account;
    private final List<Long> accountUids;

    public QueryUserAccountUidMappingReq(String account, List<Long> accountUids) {
        this.accountUids = accountUids;
        this.account = account;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(this.account);
        PacketUtils.writeCollection(packet, this.accountUids);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 16;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
