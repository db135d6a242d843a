/*
 * Acknowledges a received packet as command 3 of service 4. It carries an ack id and the
 * PacketHead being acked, both set through setters before marshel.
 */
package com.ixtero.android.biz.sync;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.SendPacket;

public final class AckPacket extends BaseRequest {

    private long ackId;
    private PacketHead ackedHead;

    public final void setAckId(long ackId) {
        this.ackId = ackId;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // The id is written first as a long and then the head; an id that was never set goes out
        // as 0.
        data.putLong(ackId);
        data.put(ackedHead);
        return data;
    }

    public final void setHead(PacketHead head) {
        this.ackedHead = head;
    }

    @Override
    public final byte getCid() {
        return 3;
    }

    @Override
    public final byte getSid() {
        return 4;
    }
}
