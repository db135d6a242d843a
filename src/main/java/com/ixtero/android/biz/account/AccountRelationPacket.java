/*
 * Answers a relation between account and peer as command 21 on accept or 22 on reject, under
 * service 8. The fields are fixed by the constructor.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountRelationPacket extends BaseRequest {

    private String account;

    private String peer;

    private String message;

    private boolean accept;

    public AccountRelationPacket(String account, String peer, String message, boolean accept) {
        this.account = account;
        this.peer = peer;
        this.message = message;
        this.accept = accept;
    }

    // accepting and rejecting use different command ids
    @Override
    public final byte getCid() {
        return (byte) (accept ? 21 : 22);
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // Unlike AccountLinkPacket, the account here goes through put, not putAsLong. The message
        // follows the peer only when accept is false.
        data.put(account);
        data.put(peer);
        if (!accept) {
            data.put(message);
        }
        return data;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
