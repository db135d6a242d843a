/*
 * Decodes a reply (sid 4, cids 1, 2, 10, 11) that carries a whole packet inside it. It reads a
 * timestamp and the inner header, marks that header with a ser value, and logs it. It then returns
 * the header plus the remaining body, rebuilt as a standalone RecvPacket.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

@ResID(sid = 4, cids = {"1", "2", "10", "11"})
public class EmbeddedPacketResponse extends Response {
    private long timestamp;
    private PacketHead packetHead;

    public final PacketHead getPacketHead() {
        return packetHead;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        timestamp = in.getLong();
        packetHead = new PacketHead();
        // The read order must follow the wire layout: the long timestamp first, then the inner
        // header, then the inner body.
        packetHead.decodeFrom(in);
        // The outer header's cid picks the ser stamped on the inner header. Cid 2 gives 0, and any
        // other registered cid (1, 10 or 11) gives 1.
        if (this.head.getCid() == 2) {
            packetHead.setSer((short) 0);
        } else {
            packetHead.setSer((short) 1);
        }
        // Inner sid 13 goes to infoRoomPack and every other sid to infoIMPack.
        if (packetHead.getSid() == 13) {
            LogWrapper.infoRoomPack("embedded packet: " + packetHead);
        } else {
            LogWrapper.infoIMPack("embedded packet: " + packetHead);
        }
        // Re-wrap the embedded header and the remaining body into a packet of its own
        SendPacket outRet = new SendPacket();
        outRet.put(packetHead);
        outRet.put(in.copy());
        return new RecvPacket(outRet.copyBuffer());
    }
}
