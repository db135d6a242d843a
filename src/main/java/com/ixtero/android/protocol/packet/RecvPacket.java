/*
 * Reads little-endian values in sequence from a byte array, with one shared position that every
 * getter advances. Fixed-size numbers come straight from the ByteBuffer. Blocks and strings carry
 * the base-128 length prefix that getLength decodes. IPacketData objects decode themselves by
 * calling these getters, and running out of bytes surfaces as PacketDecodeException rather than
 * BufferUnderflowException.
 */
package com.ixtero.android.protocol.packet;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.data.IPacketData;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * @ClassName RecvPacket
 * @Description 解包
 */
public final class RecvPacket {
    protected ByteBuffer buf;

    public RecvPacket() {
        this.buf = null;
    }

    /**
     * Wraps the source buffer's backing array between its position and limit. Both share the same
     * bytes, but the source's own position is not moved.
     */
    public RecvPacket(ByteBuffer buf) {
        this(buf.array(), buf.position(), buf.limit() - buf.position());
    }

    public RecvPacket(byte data[]) {
        this(data, 0, data.length);
    }

    private RecvPacket(byte data[], int offset, int length) {
        this.buf = ByteBuffer.wrap(data, offset, length);
        this.buf.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The byte is signed, so only values 1 through 127 read as true.
     */
    public final boolean boolValue() {
        return this.getByte() > 0;
    }

    /**
     * The duplicate shares the bytes but has its own position and limit, so reading from it
     * doesn't advance this packet.
     */
    public final ByteBuffer copy() {
        return this.buf.duplicate();
    }

    public final IPacketData decodeTo(IPacketData data) {
        data.decodeFrom(this);
        return data;
    }

    private byte[] read(int length) {
        try {
            // 2 << 20 is 2,097,152 bytes, so any block longer than 2 MiB is refused before
            // allocation.
            if (length > (2 << 20)) {
                LogWrapper.infoCore("RecvPacket read allocate more 2M byte");
                throw new PacketDecodeException("allocate more 2M byte");
            }
            byte[] bytes = new byte[length];
            this.buf.get(bytes);
            return bytes;
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    public final byte[] getBlock() {
        return this.read(this.getLength());
    }

    public final byte getByte() {
        try {
            return buf.get();
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    public final int getInt() {
        try {
            return buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    /**
     * Decodes the base-128 format from PacketUtils.encodeLength: bytes 0xAC 0x02 give 44 * 1 + 2 *
     * 128 = 300, stopping after the first byte whose high bit is clear.
     */
    public final int getLength() {
        int i = 0;
        int multiplier = 1;
        byte b;
        do {
            b = getByte();
            i += (b & 0x7F) * multiplier;
            multiplier <<= 7;
        } while ((b & 0x80) != 0);
        return i;
    }

    public final long getLong() {
        try {
            return buf.getLong();
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    public final short getShort() {
        try {
            return buf.getShort();
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    public final String getStrLong() {
        try {
            return String.valueOf(buf.getLong());
        } catch (BufferUnderflowException e) {
            throw new PacketDecodeException();
        }
    }

    /**
     * The block is decoded with the caller's charset name, and an unknown name becomes
     * PacketDecodeException.
     */
    public final String getUtf8(String encode) {
        try {
            byte[] buf = getBlock();
            return new String(buf, encode);
        } catch (UnsupportedEncodingException e) {
            throw new PacketDecodeException();
        }
    }

    /**
     * Counts the bytes left to read, not the packet's total size.
     */
    public final int length() {
        return this.buf.limit() - this.buf.position();
    }

    public final String toString() {
        return this.buf.toString();
    }

}
