/*
 * Decodes the reply under sid 4, cid "15", which holds two maps and a label in a fixed order: a
 * string-to-long map, then a long-to-string map, then a UTF-8 string.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.LongStringMapData;
import com.ixtero.android.net.data.StringLongMapData;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

@ResID(sid = 4, cids = { "15" })
public class CountMapResponse extends Response {
    private Map<String, Long> counts;
    private String label;
    // keys in descending order
    private Map<Long, String> sortedCounts = new TreeMap(new Comparator<Long>() {
        public int compare(Long o1, Long o2) {
            return Long.compare(o2, o1);
        }
    });

    public final Map<Long, String> getSortedCounts() {
        return this.sortedCounts;
    }

    public final Map<String, Long> getCounts() {
        return this.counts;
    }

    public final String getLabel() {
        return this.label;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        StringLongMapData map = new StringLongMapData();
        packet.decodeTo(map);
        // Keeps the decoded map object itself rather than copying its entries into a new map.
        this.counts = map.longMap;
        LongStringMapData sortedMap = new LongStringMapData();
        packet.decodeTo(sortedMap);
        // The sorted map is a field reused across calls, so it is cleared first; otherwise entries
        // from an earlier unmarshel would remain beside the new ones.
        this.sortedCounts.clear();
        this.sortedCounts.putAll(sortedMap.valueMap);
        this.label = packet.getUtf8("utf-8");
        return null;
    }
}
