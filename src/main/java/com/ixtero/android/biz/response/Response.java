/*
 * Base for decoded replies. A subclass fills its own fields in unmarshel from a RecvPacket, while
 * the PacketHead passed to setHead supplies the cid, ser and result code returned by the final
 * accessors. Each accessor returns a default when no head is set, so calling it before setHead
 * does not throw.
 */
package com.ixtero.android.biz.response;

import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.RecvPacket;

public abstract class Response {
    protected PacketHead head;

    public final byte getCid() {
        return this.head == null ? 0 : this.head.getCid();
    }

    public final PacketHead getHead() {
        return this.head;
    }

    public final short getResCode() {
        // Without a head the code reads as 500, so isSuccess is false.
        return this.head == null ? 500 : this.head.getResCode();
    }

    public final short getSer() {
        return this.head == null ? 0 : this.head.getSer();
    }

    public final boolean isIncoming() {
        // A head whose ser is zero counts as incoming, and a null head never does.
        return this.head != null && this.head.getSer() == 0;
    }

    public final boolean isOk() {
        // Subclasses can override admitted to accept a reply whose code is not 200.
        return admitted() || isSuccess();
    }

    public final boolean isSuccess() {
        return this.head != null && this.head.getResCode() == 200;
    }

    public final void setHead(PacketHead packetHead) {
        this.head = packetHead;
    }

    protected boolean admitted() {
        return false;
    }

    public abstract RecvPacket unmarshel(RecvPacket recvPacket);

    public static final class HeadBuilder {
        public PacketHead head;
        public RecvPacket packet;

        /** Copies the given head and sets the result code on the copy; null if there is no head. */
        public static HeadBuilder copyWithCode(PacketHead origin, short code) {
            if (origin != null) {
                HeadBuilder builder = new HeadBuilder();
                builder.head = origin.copy();
                builder.head.setResCode(code);
                return builder;
            }
            return null;
        }
    }
}
