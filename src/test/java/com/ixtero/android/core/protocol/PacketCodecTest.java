/*
 * Builds real frames with PacketCodec.encode and feeds them back to decode through a ByteBuffer.
 * The tests check that decode returns null until a whole frame is buffered, and that it takes one
 * frame per call when several arrive together.
 */
package com.ixtero.android.core.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** Framing of the IM socket: frames split across reads, and several frames in one read. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * cid and ser are the values the tests read back to tell frames apart.
     */
    private static byte[] frame(byte cid, short ser) {
        SparsePropertyData props = new SparsePropertyData();
        props.setString(19, "alice");
        PacketHead head = new PacketHead((byte) 2, cid);
        head.setSer(ser);
        ByteBuffer buf = new PacketCodec().encode(new BaseRequest.HeadBuffer(head, new SendPacket().put(props).copyBuffer())).copyBuffer();
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return bytes;
    }

    @Test
    public void frameSplitAcrossReadsIsDecodedOnceComplete() {
        byte[] bytes = frame((byte) 2, (short) 7);
        PacketCodec codec = new PacketCodec();
        ByteBuffer in = ByteBuffer.allocate(64);

        // Only 3 bytes arrive first; compact on the next call keeps whatever decode left unread,
        // so the test also needs decode to leave a partial frame in place.
        in.put(bytes, 0, 3).flip();
        assertNull(codec.decode(in));
        in.compact().put(bytes, 3, bytes.length - 3).flip();
        Response.HeadBuilder decoded = codec.decode(in);

        assertEquals(2, decoded.head.getCid());
        assertEquals(7, decoded.head.getSer());
    }

    @Test
    public void twoFramesInOneReadAreDecodedInOrder() {
        byte[] first = frame((byte) 2, (short) 1);
        byte[] second = frame((byte) 7, (short) 0);
        ByteBuffer in = ByteBuffer.allocate(first.length + second.length).put(first).put(second);
        in.flip();
        PacketCodec codec = new PacketCodec();

        assertEquals(2, codec.decode(in).head.getCid());
        assertEquals(7, codec.decode(in).head.getCid());
        // With both frames taken, the empty buffer yields null.
        assertNull(codec.decode(in));
    }
}
