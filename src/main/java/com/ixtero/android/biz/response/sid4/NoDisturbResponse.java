/*
 * Reads one property set and maps its integer entries onto a new NoDisturbConfigImpl, then reads a
 * trailing long as timeTag. Key 2 sets the open flag, and keys 3 to 6 go to setStartH, setStartM,
 * setStopH and setStopM in turn.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.NoDisturbConfigImpl;
import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "7", sid = 4)
public class NoDisturbResponse extends Response {
    private NoDisturbConfigImpl config;
    private long timeTag;

    public final NoDisturbConfigImpl getConfig() {
        return this.config;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.config = new NoDisturbConfigImpl();
        SparsePropertyData props = PacketUtils.readProperties(recvPacket);
        // Only the value 1 counts as open; 0, 2 or any other int gives false.
        this.config.setOpen(props.getInt(2) == 1);
        this.config.setStartH(props.getInt(3));
        this.config.setStartM(props.getInt(4));
        this.config.setStopH(props.getInt(5));
        this.config.setStopM(props.getInt(6));
        // The long follows the property set on the wire, so it must be read after readProperties.
        this.timeTag = recvPacket.getLong();
        return null;
    }
}
