/*
 * Sends the inherited message properties body as service 15, command 2; unlike its siblings this
 * class is not final.
 */
package com.ixtero.android.biz.request.message;

public class MessageRevokeRequest extends MessageBaseRequest {

    @Override
    public byte getSid() {
        return (byte) 15;
    }

    @Override
    public byte getCid() {
        return (byte) 2;
    }
}
