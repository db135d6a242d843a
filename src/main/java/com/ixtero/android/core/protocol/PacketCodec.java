package com.ixtero.android.core.protocol;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketDecodeException;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Frames packets on the socket. A frame is the packet length as a variable-length number (7 bits
 * a byte, low group first, high bit set on every byte but the last), then the head, then the body.
 * The length counts head and body.
 */
public final class PacketCodec {
    // Same bound RecvPacket puts on a single read.
    private static final int MAX_LENGTH = 2 << 20;

    /**
     * Length of the frame whose prefix was already read, or -1 while the next prefix is unread.
     */
    private int frameLength = -1;

    public final SendPacket encode(BaseRequest.HeadBuffer headBuffer) {
        SendPacket packet = new SendPacket();
        packet.put(headBuffer.head);
        if (headBuffer.buffer != null) {
            // A duplicate keeps the caller's buffer position, so the same body can be sent again.
            packet.put(headBuffer.buffer.duplicate());
        }
        SendPacket frame = new SendPacket();
        frame.putLength(packet.position());
        frame.put(packet.copyBuffer());
        return frame;
    }

    /**
     * Returns null when the buffer does not yet hold a whole frame; the bytes after the length
     * prefix then stay in the buffer until more arrive.
     */
    public final Response.HeadBuilder decode(ByteBuffer buffer) {
        if (this.frameLength < 0) {
            this.frameLength = readLength(buffer);
            if (this.frameLength < 0) {
                return null;
            }
            if (this.frameLength > MAX_LENGTH) {
                throw new PacketDecodeException("invalid packet length: " + this.frameLength);
            }
        }
        if (buffer.remaining() < this.frameLength) {
            return null;
        }
        byte[] data = new byte[this.frameLength];
        buffer.get(data);
        this.frameLength = -1;

        Response.HeadBuilder builder = new Response.HeadBuilder();
        builder.packet = new RecvPacket(data);
        builder.head = new PacketHead();
        builder.head.decodeFrom(builder.packet);
        return builder;
    }

    public final void reset() {
        this.frameLength = -1;
    }

    // Reads the prefix written by PacketUtils.encodeLength (at most 4 bytes); -1 leaves the buffer
    // untouched when the prefix is not complete yet.
    private static int readLength(ByteBuffer buffer) {
        int start = buffer.position();
        int length = 0;
        for (int i = 0; i < 4; i++) {
            if (!buffer.hasRemaining()) {
                ((Buffer) buffer).position(start);
                return -1;
            }
            byte b = buffer.get();
            length |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return length;
            }
        }
        throw new PacketDecodeException("invalid packet length prefix");
    }
}
