/*
 * Stores numbered properties as strings in a SparseArray keyed by int index, with typed setters
 * and getters that convert to and from decimal text. On the wire the set is a base-128 count
 * followed by pairs of a base-128 index and a length-prefixed UTF-8 string. decodeFrom reads these
 * pairs, and encodeTo writes them in SparseArray's ascending key order.
 */
package com.ixtero.android.net.data;

import android.util.SparseArray;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

public final class SparsePropertyData implements IPacketData {
	public SparsePropertyData() {
	}

	/**
	 * Returns 0 when the index is absent, the value is empty, or the value doesn't parse as a
	 * long; getInt follows the same rule.
	 */
	public final long getLong(int index) {
		String value = values.get(index);
		long result = 0;
		if (value != null && !value.equals(""))
			try {
				result = Long.parseLong(value);
			} catch (Exception e) {
			}
		return result;
	}

	public final String getString(int index) {
		return values.get(index);
	}

	public final boolean containsKey(int index) {
		return values.indexOfKey(index) >= 0;
	}

	@Override
	public final void decodeFrom(RecvPacket packet) {
		// A decoding failure is logged rather than thrown, so properties read before it stay in
		// the array and the packet position stays wherever reading stopped.
		try {
			int length = packet.getLength();
			for (int i = 0; i < length; i++) {
				int index = packet.getLength();
				String value = packet.getUtf8("utf-8");
				setString(index, value);
			}
		} catch (Exception e) {
			LogWrapper.err("Packet Decode", "SAProperty", e);
		}
	}

	/**
	 * keyAt and valueAt take a position from 0 to size - 1 in key order, not a property index.
	 */
	public final int keyAt(int i) {
		return values.keyAt(i);
	}

	@Override
	public final void encodeTo(SendPacket packet) {
		packet.putLength(values.size());
		for (int i = 0; i < values.size(); i++) {
			packet.putLength(values.keyAt(i));
			packet.put(values.valueAt(i));
		}
	}

	public final String valueAt(int i) {
		return values.valueAt(i);
	}

	@Override
	public final String toString() {
		return values.toString();
	}

	public final void setInt(int index, int value) {
		values.put(index, String.valueOf(value));
	}

	public final void setLong(int index, long value) {
		values.put(index, String.valueOf(value));
	}

	/**
	 * A null value leaves any existing entry for that index untouched.
	 */
	public final void setString(int index, String value) {
		if (value != null)
			values.put(index, value);
	}

	public final int getInt(int index) {
		int result = 0;
		String value = values.get(index);
		if (value != null && !value.equals(""))
			try {
				result = Integer.parseInt(value);
			} catch (Exception e) {
			}
		return result;
	}

	public SparseArray<String> values = new SparseArray<>();
}
