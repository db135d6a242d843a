/*
 * Decodes the reply under sid 12, cid "101" into an account string, a status byte and a message
 * string, each exposed through a getter.
 */
package com.ixtero.android.biz.response.account;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 12, cids = { "101" })
public class AccountStatusResponse extends Response {
    // All three fields stay unset until unmarshel runs.
    private String account;
    private byte status;
    private String msg;

    public final String getMsg() {
        return this.msg;
    }

    public final byte getStatus() {
        return this.status;
    }

    public final String getAccount() {
        return this.account;
    }

    // Field order is fixed: account, a status byte, then the message of the add-friend request.
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.account = packet.getUtf8("utf-8");
        this.status = packet.getByte();
        this.msg = packet.getUtf8("utf-8");
        // Returns null once all three fields have been read.
        return null;
    }
}
