/*
 * Turns a received packet into a sparse property set that the caller reads through getProps. The
 * annotation ties this one class to five cids under a single sid.
 */
package com.ixtero.android.serviceonline.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"6", "7", "8", "9", "20"}, sid = 15)
public class CooperateResponse extends Response {
    private SparsePropertyData props;

    public SparsePropertyData getProps() {
        return props;
    }

    public void setProps(SparsePropertyData props) {
        this.props = props;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket packet) {
        props = PacketUtils.readProperties(packet);
        // The decoded result lives only in props, so readProperties must consume the packet's
        // payload before any caller reads getProps.
        return null;
    }
}
