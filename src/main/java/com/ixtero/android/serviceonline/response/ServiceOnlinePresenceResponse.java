/*
 * Turns a received packet into a sparse property set that the caller reads through getProps. The
 * annotation ties this class to a single cid under sid 2.
 */
package com.ixtero.android.serviceonline.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"12"}, sid = 2)
public class ServiceOnlinePresenceResponse extends Response {
    private SparsePropertyData props;

    public SparsePropertyData getProps() {
        return props;
    }

    public void setProps(SparsePropertyData props) {
        this.props = props;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket packet) {
        // Going through the setter rather than the field leaves a single place where props is
        // assigned.
        setProps(PacketUtils.readProperties(packet));
        return null;
    }
}
