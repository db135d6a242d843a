/*
 * Carries a request or response packet across a binder boundary as an encoded head plus a body
 * buffer. The two constructors encode the head, copy the body, take a new sequence number and
 * record the body length. Bodies larger than 131072 bytes are split into chunk objects sharing
 * that sequence number, each writing its own slice. On the receiving side the creator joins chunks
 * in a static map keyed by sequence number and yields null until the body is whole.
 */
package com.ixtero.android.binder.parcel;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PacketParcelable implements Parcelable {
    public static final Creator<PacketParcelable> CREATOR = new Creator<PacketParcelable>() {
        @Override
        public final PacketParcelable createFromParcel(Parcel in) {
            // Yields null for a chunk that does not yet finish its packet, so callers of the
            // creator must handle null.
            PacketParcelable result = PacketSerializer.readFrom(in);
            if (result != null) {
                ((Buffer) result.dataBuf).flip();
            }
            return result;
        }

        @Override
        public final PacketParcelable[] newArray(int size) {
            return new PacketParcelable[size];
        }
    };
    /**
     * Total body length, carried only by the first chunk; follow-up chunks made by split keep the
     * default 0, which is how readFrom tells them apart.
     */
    private int dataLength;
    private ByteBuffer dataBuf;
    private ByteBuffer headBuf;
    private String roomId;
    /**
     * Shared by every chunk of one packet and used as the reassembly key.
     */
    public int seqNum;

    /**
     * Counter starts at 0 and incrementAndGet is applied first, so the first number handed out is
     * 1.
     */
    private final static class SeqGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    private static class PacketSerializer {
        /**
         * First chunks waiting for the rest of their body; an entry is removed once its packet is
         * complete.
         */
        private static SparseArray<PacketParcelable> pendingPackets = new SparseArray();

        /**
         * Wire order, which readFrom must match: seqNum, roomId, head length and bytes,
         * dataLength, chunk length and bytes.
         */
        static void writeTo(Parcel out, PacketParcelable object) {
            out.writeInt(object.seqNum);
            out.writeString(object.roomId);
            // A missing or empty head is sent as length 0, and readFrom then reads no head array.
            if (object.headBuf == null || object.headBuf.remaining() <= 0) {
                out.writeInt(0);
            } else {
                out.writeInt(object.headBuf.limit());
                // Sends bytes 0 to limit whatever the head's position is.
                out.writeByteArray(object.headBuf.array(), 0, object.headBuf.limit());
            }
            out.writeInt(object.dataLength);
            if (object.dataBuf.remaining() > 0) {
                // With 300000 bytes left the first chunk sends 131072; each chunk's buffer runs to
                // the end of the body, so min caps it at one slice.
                int writeSize = Math.min(object.dataBuf.remaining(), 131072);
                out.writeInt(writeSize);
                PacketParcelable.writeBytes(out, object.dataBuf.array(), object.dataBuf.position(), writeSize);
                return;
            }
            out.writeInt(0);
        }

        static PacketParcelable readFrom(Parcel in) {
            PacketParcelable packet = new PacketParcelable();
            packet.seqNum = in.readInt();
            packet.roomId = in.readString();
            int headLen = in.readInt();
            if (headLen > 0) {
                packet.headBuf = ByteBuffer.wrap(in.createByteArray());
            }
            packet.dataLength = in.readInt();
            int bodyLen = in.readInt();
            if (bodyLen > 0) {
                byte[] data = in.createByteArray();
                // Follow-up chunk: bytes sit between 0 and bodyLen, ready to be appended to the
                // pending first chunk.
                if (packet.dataLength <= 0) {
                    packet.dataBuf = ByteBuffer.wrap(data, 0, bodyLen);
                } else if (packet.dataLength == bodyLen) {
                    packet.dataBuf = ByteBuffer.wrap(data);
                    ((Buffer) packet.dataBuf).position(bodyLen);
                } else {
                    // First chunk of a split body: the buffer is sized for the full body and the
                    // chunk fills its start, leaving the position at the chunk size.
                    packet.dataBuf = ByteBuffer.allocate(packet.dataLength);
                    packet.dataBuf.put(data);
                }
            } else {
                // Empty body; capacity 0 makes isComplete true.
                packet.dataBuf = ByteBuffer.allocate(0);
            }
            if (isComplete(packet)) {
                return packet;
            }
            if (packet.dataLength > 0) {
                // first part of a split packet: keep it until the remaining parts arrive
                pendingPackets.put(packet.seqNum, packet);
                return null;
            }
            PacketParcelable pending = pendingPackets.get(packet.seqNum);
            // A follow-up chunk with no waiting first chunk is dropped.
            if (pending == null) {
                return null;
            }
            // Appends after earlier chunks, so chunks must arrive in order; for 300000 bytes the
            // position goes 131072, 262144, then 300000, which completes it.
            pending.dataBuf.put(packet.dataBuf);
            if (!isComplete(pending)) {
                return null;
            }
            pendingPackets.remove(pending.seqNum);
            return pending;
        }

        /**
         * True for an empty body or when the buffer has been filled exactly to dataLength.
         */
        private static boolean isComplete(PacketParcelable packet) {
            if (packet.dataBuf.capacity() == 0 || (packet.dataLength > 0 && packet.dataBuf.position() == packet.dataLength)) {
                return true;
            }
            return false;
        }

        // large bodies are sent as several parcels of at most 131072 bytes each
        static List<PacketParcelable> split(PacketParcelable packet) {
            // The total length is stored on the first chunk so the receiver can size its buffer.
            packet.dataLength = packet.dataBuf.remaining();
            // Ceiling division: 300000 bytes gives 299999/131072 + 1 = 3 chunks; an empty body
            // gives -1/131072 + 1 = 1.
            int writeTimes = ((packet.dataLength - 1) / 131072) + 1;
            List<PacketParcelable> packets = new ArrayList(writeTimes);
            packets.add(packet);
            for (int i = 1; i < writeTimes; i++) {
                PacketParcelable parcelable = new PacketParcelable();
                parcelable.seqNum = packet.seqNum;
                // duplicate shares the bytes but has its own position, so each chunk starts at its
                // own slice.
                parcelable.dataBuf = packet.dataBuf.duplicate();
                ((Buffer) parcelable.dataBuf).position(packet.dataBuf.position() + (i * 131072));
                packets.add(parcelable);
            }
            return packets;
        }
    }

    /**
     * From Honeycomb on, the slice is written directly; earlier versions copy the range into a new
     * array and write that.
     */
    static void writeBytes(Parcel out, byte[] data, int start, int length) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            out.writeByteArray(data, start, length);
            return;
        }
        byte[] temp = new byte[length];
        System.arraycopy(data, start, temp, 0, length);
        out.writeByteArray(temp);
    }

    public PacketParcelable() {
    }

    /**
     * roomId is left null on this path.
     */
    public PacketParcelable(Request request) {
        this.seqNum = SeqGenerator.next();
        SendPacket headPacket = new SendPacket();
        // The head is encoded into a separate SendPacket so headBuf holds only head bytes.
        request.getPacketHead().encodeTo(headPacket);
        this.headBuf = headPacket.copyBuffer();
        SendPacket bodyPacket = request.marshel();
        if (bodyPacket != null) {
            this.dataBuf = bodyPacket.copyBuffer();
        } else {
            this.dataBuf = ByteBuffer.allocate(0);
        }
        this.dataLength = this.dataBuf.remaining();
    }

    public PacketParcelable(Response.HeadBuilder builder) {
        this.seqNum = SeqGenerator.next();
        SendPacket headPacket = new SendPacket();
        builder.head.encodeTo(headPacket);
        this.headBuf = headPacket.copyBuffer();
        if (builder.packet != null) {
            this.dataBuf = builder.packet.copy();
        } else {
            this.dataBuf = ByteBuffer.allocate(0);
        }
        // The room id is taken from the head's field.
        this.roomId = builder.head.getField();
        this.dataLength = this.dataBuf.remaining();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        PacketSerializer.writeTo(dest, this);
    }

    public final ByteBuffer getDataBuf() {
        return this.dataBuf;
    }

    public final List<PacketParcelable> split() {
        return PacketSerializer.split(this);
    }

    public final String getRoomId() {
        return this.roomId;
    }

    /**
     * Decodes a new PacketHead from headBuf on each call; null when no head was received.
     */
    public final PacketHead getHead() {
        if (this.headBuf == null) {
            return null;
        }
        PacketHead head = new PacketHead();
        head.decodeFrom(new RecvPacket(this.headBuf));
        return head;
    }
}
