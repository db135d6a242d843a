/*
 * Service 7, command 11 request that builds its sparse property body anew at each marshel from the
 * stored fields plus the current account. Tag layout: 1 from, 2 type, 3 current account, 11 to, 12
 * timestamp.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class MessageTeamRequest extends BaseRequest {
    private int type;
    private String from;
    private String to;
    private long timestamp;


    public MessageTeamRequest(String from, String to, long timestamp, int type) {
        this.from = from;
        this.to = to;
        this.timestamp = timestamp;
        this.type = type;
    }


    @Override
    public final byte getCid() {
        return (byte) 11;
    }


    @Override
    public final byte getSid() {
        return (byte) 7;
    }


    @Override
    public final SendPacket marshel() {
        SparsePropertyData data = new SparsePropertyData();
        data.setString(1, this.from);
        data.setInt(2, this.type);
        // Read when marshel runs, so the account current at that time is sent, not the one at
        // construction.
        data.setString(3, SDKGlobal.currAccount());
        data.setString(11, this.to);
        data.setLong(12, this.timestamp);
        return new SendPacket().put(data);
    }
}
