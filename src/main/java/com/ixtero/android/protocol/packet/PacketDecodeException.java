/*
 * Unchecked error raised while reading packets. RecvPacket throws it when bytes run out, a block
 * is too large or a charset is unknown, and PacketInflater throws it on a bad size or a failed
 * decompression.
 */
package com.ixtero.android.protocol.packet;

/**
 * @ClassName PacketDecodeException
 * @Description 解包异常
 */
public final class PacketDecodeException extends RuntimeException {
    public static final long serialVersionUID = 12L;

    public PacketDecodeException() {
        this("Unpack error");
    }

    public PacketDecodeException(String message) {
        super(message);
    }
}
