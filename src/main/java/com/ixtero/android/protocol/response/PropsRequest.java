/*
 * Builds an outgoing request (sid 15, cid 1, the same pair FileNameResponse is registered for).
 * Its body is a single property map holding the given string under key 0. setContent must run
 * before marshel, which writes the map as it stands.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.net.data.SparsePropertyData;

public class PropsRequest extends BaseRequest {
    private SparsePropertyData props = new SparsePropertyData();

    public void setContent(String userinfo) {
        this.props.setString(0, userinfo);
    }

    @Override
    public SendPacket marshel() {
        SendPacket outpack = new SendPacket();
        outpack.put(this.props);
        return outpack;
    }

    @Override
    public byte getCid() {
        return 1;
    }

    @Override
    public byte getSid() {
        return 15;
    }
}
