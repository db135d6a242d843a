/*
 * Turns a NoDisturbConfigImpl into a property set once, in the constructor, and sends that set as
 * command 13 of service 3. getConfig returns the same config object, but marshel sends only the
 * built properties.
 */
package com.ixtero.android.biz.settings;

import com.ixtero.android.biz.NoDisturbConfigImpl;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class NoDisturbConfigPacket extends BaseRequest {

    private NoDisturbConfigImpl config;

    private SparsePropertyData properties;

    public NoDisturbConfigPacket(NoDisturbConfigImpl config) {
        this.config = config;
        // The values are copied from the config here, so changing the config afterwards does not
        // change what marshel sends.
        this.properties = new SparsePropertyData();
        // open state is sent as 1, closed as 2
        this.properties.setInt(2, config.isOpen() ? 1 : 2);
        // Keys 3 to 6 hold the start hour, start minute, stop hour and stop minute, in that order,
        // as read from the config getters.
        this.properties.setInt(3, config.getStartH());
        this.properties.setInt(4, config.getStartM());
        this.properties.setInt(5, config.getStopH());
        this.properties.setInt(6, config.getStopM());
    }

    public final NoDisturbConfigImpl getConfig() {
        return this.config;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.put(properties);
        return data;
    }

    @Override
    public final byte getCid() {
        return 13;
    }

    @Override
    public final byte getSid() {
        return 3;
    }
}
