/*
 * Sends the inherited message properties body as service 7, command 30.
 */
package com.ixtero.android.biz.request.message;

public final class MessageQueryRequest extends MessageBaseRequest {
    @Override
    public final byte getCid() {
        return (byte) 30;
    }


    @Override
    public final byte getSid() {
        return (byte) 7;
    }
}
