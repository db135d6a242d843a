/*
 * Decodes an online-client reply (sid 2, cid 7): one kind byte, then a count, then that many
 * property maps. Each map becomes an OnlineClientImpl through fromProps.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 2, cids = {"7"})
public class OnlineClientListResponse extends Response {
    private ArrayList<OnlineClientImpl> clients;
    private byte kind;

    public final byte getKind() {
        return this.kind;
    }

    public final List<OnlineClientImpl> getClients() {
        return this.clients;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        this.kind = in.getByte();
        // The count precedes the entries. A count of 0 yields an empty, non-null list, whereas
        // LoginInfoResponse leaves its list null in that case.
        int size = in.getLength();
        this.clients = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            SparsePropertyData sp = PacketUtils.readProperties(in);
            this.clients.add(OnlineClientImpl.fromProps(sp));
        }
        return null;
    }
}
