/*
 * Login request on service 12, command 1, the same service as the other account requests. Callers
 * set account, type and token, and marshel writes them in a fixed order.
 */
package com.ixtero.android.biz.request.account;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class LoginRequest extends BaseRequest {
    private String account;
    private byte type;
    private String token;

    public final byte getType() {
        return this.type;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final byte getCid() {
        return (byte) 1;
    }

    @Override
    public final byte getSid() {
        return (byte) 12;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPcket = new SendPacket();
        // Account, then type as one byte, then token is the wire layout; reordering these puts
        // changes what the receiver reads.
        sendPcket.put(this.account);
        sendPcket.putByte(this.type);
        sendPcket.put(this.token);
        return sendPcket;
    }
}
