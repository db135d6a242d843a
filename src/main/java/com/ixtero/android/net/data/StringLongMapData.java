/*
 * Holds a map from strings to longs. It is serialized as a base-128 count followed by pairs of a
 * length-prefixed UTF-8 string and an 8-byte little-endian long. decodeFrom adds the decoded pairs
 * to the existing map, and a repeated key keeps the last value.
 */
package com.ixtero.android.net.data;

import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StringLongMapData implements IPacketData {
    public Map<String, Long> longMap = new HashMap<String, Long>();

    public StringLongMapData() {
    }

    @Override
    public final void decodeFrom(RecvPacket packet) {
        int length = packet.getLength();
        for (int i = 0; i < length; i++) {
            String key = packet.getUtf8("utf-8");
            Long value = packet.getLong();
            longMap.put(key, value != null ? value.longValue() : 0);
        }
    }

    @Override
    public final void encodeTo(SendPacket packet) {
        packet.putLength(longMap.size());
        Iterator<String> iterator = longMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            packet.put(key);
            Long value = longMap.get(key);
            // A null map value is written as 0. A null or empty key is written as a zero length,
            // which decodes back as an empty string.
            packet.putLong(value != null ? value.longValue() : 0);
        }
    }
}
