/*
 * Shared encoding helpers for packets: a little-endian base-128 length format for counts and block
 * sizes, a collection writer that dispatches on element type, and readers for string lists,
 * byte-block lists and property sets. encodeLength pairs with RecvPacket.getLength. lengthSize
 * must predict the size of encodeLength's output, because SendPacket reserves space with it.
 */
package com.ixtero.android.protocol.packet;

import com.ixtero.android.net.data.IPacketData;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName PacketUtils
 * @Description 包读写工具
 */
public final class PacketUtils {

    /**
     * Writes the element count, then each element by its runtime type; nested collections recurse
     * with the same count-then-elements layout. A null collection is written as count 0. An
     * element of any other type raises IllegalArgumentException, after the earlier elements are
     * already in the packet.
     */
    public static void writeCollection(SendPacket packet, Collection<?> collection) {
        if (collection == null) {
            packet.putLength(0);
        } else {
            packet.putLength(collection.size());
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof Integer) {
                    packet.putInt((Integer) object);
                } else if (object instanceof Short) {
                    packet.putShort((Short) object);
                } else if (object instanceof Long) {
                    packet.putLong((Long) object);
                } else if (object instanceof String) {
                    packet.put((String) object);
                } else if (object instanceof IPacketData) {
                    packet.put((IPacketData) object);
                } else if (object instanceof Collection<?>) {
                    writeCollection(packet, (Collection<?>) object);
                } else if (object instanceof byte[]) {
                    packet.putBytes((byte[]) object);
                } else if (object instanceof Byte) {
                    packet.putByte((Byte) object);
                } else
                    throw new IllegalArgumentException("unmarshallable type: "
                            + object.getClass());
            }
        }
    }

    public static SparsePropertyData readProperties(RecvPacket packet) {
        SparsePropertyData result = new SparsePropertyData();
        packet.decodeTo(result);
        return result;
    }

    public static List<String> readStringList(RecvPacket packet) {
        int size = packet.getLength();
        List<String> list = new ArrayList<String>(size);
        for (int i = 0; i < size; i++)
            list.add(packet.getUtf8("utf-8"));
        return list;
    }

    /**
     * Counts 7-bit groups: 0 through 127 need 1 byte, 128 through 16383 need 2, and 16384 needs 3.
     */
    public static int lengthSize(int length) {
        int i = 0;
        do {
            length /= 128;
            i++;
        } while (length > 0);
        return i;
    }

    /**
     * Emits the lowest 7 bits first and sets the high bit on every byte but the last: 300 gives
     * 300 % 128 = 44 with 0x80 set (0xAC), then 300 / 128 = 2 (0x02).
     */
    public static byte[] encodeLength(int length) {
        byte[] bytes = new byte[4];
        int index = 0;
        byte b;
        do {
            b = (byte) (length % 128);
            length /= 128;
            if (length > 0)
                b = (byte) (b | 0x80);
            bytes[index++] = b;
        } while (length > 0);
        byte[] result = new byte[index];
        System.arraycopy(bytes, 0, result, 0, index);
        return result;
    }

    public static List<byte[]> readBlockList(RecvPacket packet) {
        int size = packet.getLength();
        List<byte[]> list = new ArrayList<byte[]>(size);
        for (int i = 0; i < size; i++)
            list.add(packet.getBlock());
        return list;
    }
}
