/*
 * Decodes the reply under sid 7, cid "6" into a length-prefixed list of property records, returned
 * by getMsgPropsLst.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 7, cids = { "6" })
public class MsgPropsResponse extends Response {
    private List<SparsePropertyData> msgProps;

    public final List<SparsePropertyData> getMsgPropsLst() {
        return this.msgProps;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        int len = packet.getLength();
        // A fresh list is made on each call, so a zero count leaves it empty rather than null, and
        // earlier results are dropped.
        this.msgProps = new ArrayList();
        for (int i = 0; i < len; i++) {
            this.msgProps.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
