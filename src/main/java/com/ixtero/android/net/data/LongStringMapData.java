/*
 * Holds a map from long IDs to strings. It is serialized as a base-128 count followed by pairs of
 * an 8-byte little-endian long and a length-prefixed UTF-8 string, and decodeFrom and encodeTo use
 * the same order.
 */
package com.ixtero.android.net.data;

import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LongStringMapData implements IPacketData {
	public Map<Long, String> valueMap = new HashMap<Long, String>();

	public LongStringMapData() {
	}
	public final Iterator<Long> keyIterator() {
		return valueMap.keySet().iterator();
	}

	@Override
	public final void decodeFrom(RecvPacket packet) {
		int size = packet.getLength();
		// Entries are added to the existing map without clearing it, and a repeated key keeps the
		// last value read.
		for (int i = 0; i < size; i++) {
			Long key = packet.getLong();
			String value = packet.getUtf8("utf-8");
			valueMap.put(key, value);
		}
	}

	@Override
	public final void encodeTo(SendPacket packet) {
		packet.putLength(valueMap.size());
		Iterator<Long> iterator = keyIterator();
		while (iterator.hasNext()) {
			Long key = iterator.next();
			packet.putLong(key);
			// Pair order follows HashMap iteration, so it isn't predictable; a null or empty value
			// is written as a zero length.
			packet.put(getValue(key));
		}
	}

	public final String getValue(Long key) {
		return valueMap.get(key);
	}
}
