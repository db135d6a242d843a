/*
 * Decodes six string-to-long maps followed by one long from the packet body, in a fixed order.
 * Each map is decoded into a fresh StringLongMapData through RecvPacket.decodeTo, and only its
 * longMap is kept, so the getters return those decoded maps themselves. The trailing long becomes
 * timeTag. All fields stay null or 0 until unmarshel runs.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.StringLongMapData;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.Map;

@ResID(cids = "14", sid = 4)
public class MapStatsResponse extends Response {
    private Map<String, Long> countsA;
    private Map<String, Long> countsB;
    private Map<String, Long> countsC;
    private Map<String, Long> countsD;
    private Map<String, Long> countsE;
    private Map<String, Long> countsF;
    private long timeTag;

    public final Map<String, Long> getCountsC() {
        return this.countsC;
    }

    public final Map<String, Long> getCountsE() {
        return this.countsE;
    }

    public final Map<String, Long> getCountsA() {
        return this.countsA;
    }

    public final Map<String, Long> getCountsF() {
        return this.countsF;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final Map<String, Long> getCountsD() {
        return this.countsD;
    }

    public final Map<String, Long> getCountsB() {
        return this.countsB;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // Each decode advances the packet, so the read order A through F and then timeTag must
        // match the wire layout; swapping two blocks would hand maps to the wrong getters, and
        // timeTag is only correct once all six maps are consumed.
        StringLongMapData a = new StringLongMapData();
        recvPacket.decodeTo(a);
        this.countsA = a.longMap;
        StringLongMapData b = new StringLongMapData();
        recvPacket.decodeTo(b);
        this.countsB = b.longMap;
        StringLongMapData c = new StringLongMapData();
        recvPacket.decodeTo(c);
        this.countsC = c.longMap;
        StringLongMapData d = new StringLongMapData();
        recvPacket.decodeTo(d);
        this.countsD = d.longMap;
        StringLongMapData e = new StringLongMapData();
        recvPacket.decodeTo(e);
        this.countsE = e.longMap;
        StringLongMapData f = new StringLongMapData();
        recvPacket.decodeTo(f);
        this.countsF = f.longMap;
        this.timeTag = recvPacket.getLong();
        return null;
    }
}
