/*
 * Decompresses a packet body made of a 4-byte little-endian uncompressed size followed by zlib
 * data that fills the rest of the packet. Reading the size advances the packet's position. The
 * compressed bytes are then read through a duplicate, so inflating doesn't move the packet
 * further.
 */
package com.ixtero.android.protocol.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

/**
 * @ClassName PacketInflater
 * @Description 解压包数据
 */
public final class PacketInflater {

    public static ByteBuffer inflate(RecvPacket packet) {
        int uncompressLength = packet.getInt();
        // Sizes from 0 up to just under 10 MiB (10,485,760 bytes) are accepted, and the output
        // buffer is allocated at exactly that size.
        if (uncompressLength < 0 || uncompressLength >= 10 * 1024 * 1024) {
            throw new PacketDecodeException("invalid uncompress len:"
                    + uncompressLength);
        }
        Inflater inflater = new Inflater();
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(uncompressLength);
            ByteBuffer data = packet.copy();
            // The packet's buffer comes from ByteBuffer.wrap, so its position is an index straight
            // into the backing array.
            inflater.setInput(data.array(), data.position(),
                    data.limit() - data.position());

            // Output stops at the buffer's length; setting position and then flipping leaves the
            // result readable from 0 to the inflated length.
            int len = inflater.inflate(byteBuffer.array());
            ((Buffer) byteBuffer).position(len);
            inflater.end();
            ((Buffer) byteBuffer).flip();
            return byteBuffer;
        } catch (Exception e) {
            throw new PacketDecodeException("uncompress error");
        } finally {
            inflater.end();
        }
    }
}
