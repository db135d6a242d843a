/*
 * Decodes a reply (sid 2, cid 11) by reading one property map and keeping it whole, without
 * picking out keys. Callers read values through getProps, and unmarshel itself stores the map
 * through setProps.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(cids = {"11"}, sid = 2)
public class PropsResponse extends Response {
    private SparsePropertyData props;

    public SparsePropertyData getProps() {
        return props;
    }

    public void setProps(SparsePropertyData props) {
        this.props = props;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket in) {
        setProps(PacketUtils.readProperties(in));
        return null;
    }
}
