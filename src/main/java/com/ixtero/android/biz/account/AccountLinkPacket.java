/*
 * Builds the reply to a link between account and peer under service 8. The fields are fixed by the
 * constructor, getCid picks command 14 or 15 from accept, and marshel writes the body.
 */
package com.ixtero.android.biz.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AccountLinkPacket extends BaseRequest {

    private String account;

    private String peer;

    private String message;

    private boolean accept;

    public AccountLinkPacket(String account, String peer, String message, boolean accept) {
        this.account = account;
        this.peer = peer;
        this.message = message;
        this.accept = accept;
    }

    // accepting and rejecting use different command ids
    @Override
    public final byte getCid() {
        return (byte) (accept ? 14 : 15);
    }

    @Override
    public final SendPacket marshel() {
        // The account goes through putAsLong and the peer through put. The message is added only
        // on rejection, so an accepted body holds just account and peer.
        SendPacket data = new SendPacket();
        data.putAsLong(this.account);
        data.put(this.peer);
        if (!this.accept) {
            data.put(this.message);
        }
        return data;
    }

    @Override
    public final byte getSid() {
        return 8;
    }
}
