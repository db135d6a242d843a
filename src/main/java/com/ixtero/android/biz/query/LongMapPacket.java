/*
 * Sends a map of string keys to long values as command 2 of service 5. marshel writes the entry
 * count first, then each key through putAsLong followed by its value.
 */
package com.ixtero.android.biz.query;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.Map;

public final class LongMapPacket extends BaseRequest {

    public LongMapPacket(Map<String, Long> values) {
        this.values = values;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        // An empty map writes a count of 0 and no pairs. Pairs follow the map's own iteration
        // order.
        data.putLength(values.size());

        for (Map.Entry<String, Long> entry : values.entrySet()) {
            data.putAsLong(entry.getKey());
            // A null value throws NullPointerException here, because longValue is called on it.
            data.putLong(entry.getValue().longValue());
        }
        return data;
    }

    @Override
    public final byte getCid() {
        return 2;
    }

    @Override
    public final byte getSid() {
        return 5;
    }

    private Map<String, Long> values;
}
