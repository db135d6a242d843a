package com.ixtero.android.core.protocol;

import com.ixtero.android.net.data.IPacketData;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Head of every packet: service id, command id, serial, result code and a free text field (room id,
 * session id, ...). Little-endian on the wire: sid (1 byte), cid (1 byte), ser (2 bytes), resCode
 * (2 bytes), field (length-prefixed UTF-8 string).
 */
public final class PacketHead implements IPacketData {
    private static final AtomicInteger serials = new AtomicInteger(0);

    private byte sid;
    private byte cid;
    private short ser;
    private short resCode;
    private String field;

    public PacketHead() {
    }

    public PacketHead(byte sid, byte cid) {
        this.sid = sid;
        this.cid = cid;
    }

    public final byte getSid() {
        return this.sid;
    }

    public final byte getCid() {
        return this.cid;
    }

    public final short getSer() {
        return this.ser;
    }

    public final void setSer(short ser) {
        this.ser = ser;
    }

    public final short getResCode() {
        return this.resCode;
    }

    public final void setResCode(short resCode) {
        this.resCode = resCode;
    }

    public final String getField() {
        return this.field;
    }

    public final void setField(String field) {
        this.field = field;
    }

    /**
     * Gives the head a new serial so the reply can be told apart from other packets. Serial 0 marks
     * packets the server pushes on its own, so it is skipped.
     */
    public final void initForRes() {
        short next;
        do {
            next = (short) serials.incrementAndGet();
        } while (next == 0);
        this.ser = next;
    }

    public final PacketHead copy() {
        PacketHead head = new PacketHead(this.sid, this.cid);
        head.ser = this.ser;
        head.resCode = this.resCode;
        head.field = this.field;
        return head;
    }

    @Override
    public final void decodeFrom(RecvPacket packet) {
        this.sid = packet.getByte();
        this.cid = packet.getByte();
        this.ser = packet.getShort();
        this.resCode = packet.getShort();
        this.field = packet.getUtf8("utf-8");
    }

    @Override
    public final void encodeTo(SendPacket packet) {
        packet.putByte(this.sid);
        packet.putByte(this.cid);
        packet.putShort(this.ser);
        packet.putShort(this.resCode);
        packet.put(this.field);
    }

    @Override
    public final String toString() {
        return "PacketHead{sid=" + this.sid + ", cid=" + this.cid + ", ser=" + this.ser + ", resCode=" + this.resCode + ", field=" + this.field + "}";
    }
}
