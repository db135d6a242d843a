/*
 * Builds an outgoing packet in a little-endian ByteBuffer; each put method appends at the current
 * position and returns this for chaining. Every write first calls expand, which grows the buffer
 * as needed up to a 1 MiB limit, and any overflow becomes PackException. Strings and byte arrays
 * get PacketUtils' base-128 length prefix so RecvPacket can read them back. IPacketData objects
 * encode themselves through these same methods, and copyBuffer hands out the written bytes without
 * disturbing further writes.
 */
package com.ixtero.android.protocol.packet;

import android.text.TextUtils;

import com.ixtero.android.net.data.IPacketData;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * @ClassName SendPacket
 * @Description 打包
 */
public final class SendPacket {
    private ByteBuffer buf;
    /**
     * Upper bound on the buffer size in bytes (1 MiB), not the buffer's current capacity.
     */
    private int capacity;

    public SendPacket() {
        this.buf = BufferFactory.createBuffer();
        this.capacity = 1024 * 1024;
        this.buf.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The argument is the number of bytes about to be written. The new size is the bytes needed,
     * at least double the current capacity, capped at the limit: with a 1024-byte buffer, 1000
     * bytes written and 100 more coming, 1100 are needed and 2048 are allocated. Requests past the
     * limit throw BufferOverflowException, which the callers turn into PackException.
     */
    private void expand(int position) {
        if (this.buf.remaining() < position) {
            int expandCapacity = this.buf.capacity() + position - this.buf.remaining();
            if (expandCapacity > this.capacity) {
                throw new BufferOverflowException();
            }
            expandCapacity = Math.min(Math.max(expandCapacity, this.buf.capacity() << 1), this.capacity);
            ByteBuffer newBuffer = ByteBuffer.allocate(expandCapacity);
            newBuffer.order(this.buf.order());
            ((Buffer) this.buf).flip();
            newBuffer.put(this.buf);
            this.buf = newBuffer;
        }
    }

    public final ByteBuffer copyBuffer() {
        ByteBuffer buf = this.buf.duplicate();
        ((Buffer) buf).flip();
        return buf;
    }

    /**
     * Number of bytes written, equal to the position because writing always starts at 0.
     */
    public final int length() {
        return this.buf.position();
    }

    public final int position() {
        return this.buf.position();
    }

    public final SendPacket put(byte[] bytes) {
        try {
            this.expand(bytes.length);
            this.buf.put(bytes);
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public final SendPacket put(IPacketData data) {
        data.encodeTo(this);
        return this;
    }

    public final SendPacket put(ByteBuffer bytes) {
        try {
            this.expand(bytes.remaining());
            this.buf.put(bytes);
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public final SendPacket put(String value) {
        try {
            // Null and empty strings both go out as a single zero-length byte; any other string is
            // sent as its UTF-8 bytes with a length prefix.
            return this.putBytes(TextUtils.isEmpty(value) ? null : value.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new PackException();
        }
    }

    /**
     * Parses the string as a decimal long; null or non-numeric text throws PackException.
     */
    public final SendPacket putAsLong(String value) {
        try {
            this.putLong(Long.valueOf(value));
        } catch (Exception e) {
            throw new PackException();
        }
        return this;
    }

    public final SendPacket putBool(boolean value) {
        try {
            this.expand(1);
            this.buf.put((byte) (value ? 1 : 0));
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public final SendPacket putByte(byte value) {
        try {
            this.expand(1);
            this.buf.put(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public final SendPacket putBytes(byte[] bytes) {
        try {
            if (bytes == null) {
                return this.putLength(0);
            }
            if (bytes.length > Integer.MAX_VALUE - 2) {
                throw new PackException();
            }
            // Space for the prefix and the data is reserved in one step, using lengthSize to match
            // the size of encodeLength's output.
            int length = PacketUtils.lengthSize(bytes.length) + bytes.length;
            this.expand(length);
            this.buf.put(PacketUtils.encodeLength(bytes.length));
            this.buf.put(bytes);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public final SendPacket putInt(int value) {
        try {
            this.expand(4);
            this.buf.putInt(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    /**
     * Writes a bare base-128 length, used for counts and map indexes.
     */
    public final SendPacket putLength(int value) {
        return this.put(PacketUtils.encodeLength(value));
    }

    public final SendPacket putLong(long value) {
        try {
            this.expand(8);
            this.buf.putLong(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public final SendPacket putShort(short value) {
        try {
            this.expand(2);
            this.buf.putShort(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public final String toString() {
        return this.buf.toString() + " Size " + this.buf.position();
    }
}
