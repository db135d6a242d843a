/*
 * Decodes the reply under sid 12, cid "102", whose body is a single UTF-8 string kept as the
 * account; unmarshel then returns null.
 */
package com.ixtero.android.biz.response.account;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 12, cids = { "102" })
public class AccountResponse extends Response {
    private String account;

    public final String getAccount() {
        return this.account;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.account = packet.getUtf8("utf-8");
        return null;
    }
}
