/*
 * Unchecked error that SendPacket throws when a write would pass its size limit or a value can't
 * be converted to bytes.
 */
package com.ixtero.android.protocol.packet;

/**
 * @ClassName PackException
 * @Description 打包异常
 */
public final class PackException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PackException() {
        super("PackError");
    }
}
