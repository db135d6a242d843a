package com.ixtero.android.net.socket.codec;

/**
 * Thrown when an outbound message has a type the encoder cannot write.
 */
public final class UnsupportReqTypeException extends RuntimeException {
    public UnsupportReqTypeException(String message) {
        super(message);
    }
}
