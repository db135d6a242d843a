/*
 * Encodes outgoing requests into byte buffers with the shared PacketCodec. Both accepted request
 * kinds are first reduced to a head plus a body buffer; any other object throws.
 */
package com.ixtero.android.protocol.codec;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.socket.codec.TypedEncoder;
import com.ixtero.android.net.socket.codec.UnsupportReqTypeException;
import com.ixtero.android.binder.parcel.PacketParcelable;
import com.ixtero.android.core.protocol.PacketCodec;

import java.nio.ByteBuffer;

public final class PacketEncoder extends TypedEncoder<Object> {
    PacketCodec codec;

    public PacketEncoder(PacketCodec codec) {
        // Object.class lets every message reach encodeMessage, where the type check happens.
        super(Object.class);
        this.codec = codec;
    }

    @Override
    protected final ByteBuffer encodeMessage(Object request) {
        if (request instanceof BaseRequest) {
            BaseRequest baseRequest = (BaseRequest) request;
            // The body is the marshalled request copied out, and the encoded result is copied
            // again before it is returned.
            return this.codec.encode(new BaseRequest.HeadBuffer(baseRequest.getPacketHead(), baseRequest.marshel().copyBuffer())).copyBuffer();
        } else if (request instanceof PacketParcelable) {
            PacketParcelable packetParcelable = (PacketParcelable) request;
            return this.codec.encode(new BaseRequest.HeadBuffer(packetParcelable.getHead(), packetParcelable.getDataBuf())).copyBuffer();
        } else {
            throw new UnsupportReqTypeException("unsupport request type: " + request.getClass().getName());
        }
    }
}
