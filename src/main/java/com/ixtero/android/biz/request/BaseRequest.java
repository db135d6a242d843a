/*
 * Defines the common shape of an outgoing request: subclasses supply a service id, a command id
 * and a body through marshel, while the base class builds the packet head from those ids and holds
 * an opaque transaction object set and read by callers. HeadBuffer pairs a head with a byte
 * buffer.
 */
package com.ixtero.android.biz.request;

import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.SendPacket;

import java.nio.ByteBuffer;

public abstract class BaseRequest implements Request {
    public static class HeadBuffer {
        public ByteBuffer buffer;
        public PacketHead head;

        public HeadBuffer(PacketHead head, ByteBuffer buffer) {
            this.head = head;
            this.buffer = buffer;
        }
    }

    public abstract byte getCid();

    public abstract byte getSid();

    private PacketHead head;
    private Object transcation;

    public abstract SendPacket marshel();

    public final Object getTransaction() {
        return this.transcation;
    }

    // Built lazily from the subclass's service and command ids
    public final PacketHead getPacketHead() {
        // The head is cached, so a change made to it, such as IMMessageRequest setting a field,
        // stays for every later call.
        if (this.head == null) {
            this.head = new PacketHead(getSid(), getCid());
        }
        return this.head;
    }

    public final void setTransaction(Object transaction) {
        this.transcation = transaction;
    }
}
