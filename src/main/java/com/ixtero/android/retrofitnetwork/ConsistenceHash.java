package com.ixtero.android.retrofitnetwork;

import java.nio.charset.StandardCharsets;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Consistent-hash ring of service URLs. Each service is placed on the ring several times (virtual
 * nodes) so keys spread evenly; a key goes to the first node at or after its own hash, wrapping
 * round to the start of the ring.
 */
public class ConsistenceHash {

    private static final int VIRTUAL_NODES = 100;

    private final TreeMap<Long, String> ring = new TreeMap<>();

    public void addService(String service) {
        for (int i = 0; i < VIRTUAL_NODES; i++) {
            ring.put(hash(service + "#" + i), service);
        }
    }

    /**
     * Returns null while no service has been added.
     */
    public String getService(String key) {
        if (ring.isEmpty()) {
            return null;
        }
        SortedMap<Long, String> tail = ring.tailMap(hash(key));
        return tail.isEmpty() ? ring.firstEntry().getValue() : tail.get(tail.firstKey());
    }

    // 32-bit FNV-1a, kept non-negative
    private static long hash(String key) {
        long h = 0x811C9DC5L;
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            h ^= (b & 0xFF);
            h = (h * 0x01000193L) & 0xFFFFFFFFL;
        }
        return h;
    }
}
