/*
 * Turns incoming socket bytes into response heads by calling the shared PacketCodec on a
 * little-endian view, adding each head to the output list. On a decode error it discards the
 * buffered bytes and notifies SocketClient, and closing the decoder resets the codec.
 */
package com.ixtero.android.protocol.codec;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.core.protocol.PacketCodec;
import com.ixtero.android.core.socket.SocketClient;
import com.ixtero.android.protocol.packet.PacketDecodeException;
import com.ixtero.android.net.socket.codec.ByteBufferDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public final class PacketDecoder extends ByteBufferDecoder {

    private PacketCodec codec;

    public PacketDecoder(PacketCodec codec) {
        this.codec = codec;
    }

    @Override
    public final void onClose() {
        super.onClose();
        this.codec.reset();
    }

    @Override
    protected final void decodeBuffer(ByteBuffer buffer, List<Object> out) {
        ByteBuffer buf = buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Decodes as many heads as the buffer yields in one call.
        while (buf.remaining() > 0) {
            try {
                Response.HeadBuilder head = this.codec.decode(buf);
                if (head != null) {
                    out.add(head);
                } else {
                    // A null head ends this call, with the remaining bytes left in buf.
                    return;
                }
            } catch (PacketDecodeException e) {
                e.printStackTrace();
                LogWrapper.info("netty", "on decode exception");
                // cast keeps the Buffer.clear() signature when built on newer JDKs
                ((Buffer) buf).clear();
                SocketClient.getInstance().onDecodeError();
                break;
            }
        }
    }
}
