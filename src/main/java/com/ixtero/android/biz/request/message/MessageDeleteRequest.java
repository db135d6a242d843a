/*
 * Sends the inherited message properties body as service 8, command 2.
 */
package com.ixtero.android.biz.request.message;

public final class MessageDeleteRequest extends MessageBaseRequest {
    @Override
    public final byte getCid() {
        return (byte) 2;
    }


    @Override
    public final byte getSid() {
        return (byte) 8;
    }
}
