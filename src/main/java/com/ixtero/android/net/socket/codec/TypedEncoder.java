/*
 * Checks an outbound message against the class given at construction, then passes it cast to the
 * subclass's encodeMessage, which turns it into a ByteBuffer.
 */
package com.ixtero.android.net.socket.codec;

import java.nio.ByteBuffer;

/**
 * Turns outbound messages of one type into bytes for the socket.
 */
public abstract class TypedEncoder<T> {
    private final Class<T> type;

    protected TypedEncoder(Class<T> type) {
        this.type = type;
    }

    public final ByteBuffer encode(Object message) {
        // A null message skips the type check and reaches encodeMessage as null.
        if (message != null && !this.type.isInstance(message)) {
            throw new UnsupportReqTypeException("unsupport request type: " + message.getClass().getName());
        }
        return encodeMessage(this.type.cast(message));
    }

    protected abstract ByteBuffer encodeMessage(T message);
}
