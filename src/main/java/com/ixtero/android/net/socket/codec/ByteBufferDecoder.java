package com.ixtero.android.net.socket.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Turns the bytes read from the socket into messages. Bytes that decodeBuffer leaves unread are
 * kept and put in front of the next read.
 */
public abstract class ByteBufferDecoder {
    private ByteBuffer cumulation;

    public final void decode(ByteBuffer in, List<Object> out) {
        ByteBuffer buffer = in;
        if (this.cumulation != null) {
            buffer = ByteBuffer.allocate(this.cumulation.remaining() + in.remaining());
            buffer.put(this.cumulation).put(in);
            ((Buffer) buffer).flip();
            this.cumulation = null;
        }
        decodeBuffer(buffer, out);
        if (buffer.hasRemaining()) {
            // Copied, because the read buffer is reused for the next read.
            this.cumulation = ByteBuffer.allocate(buffer.remaining());
            this.cumulation.put(buffer);
            ((Buffer) this.cumulation).flip();
        }
    }

    /**
     * The connection is gone: bytes kept from it are dropped.
     */
    public void onClose() {
        this.cumulation = null;
    }

    protected abstract void decodeBuffer(ByteBuffer buffer, List<Object> out);
}
