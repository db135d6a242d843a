/*
 * Request on service 4, command 15 carrying a target string under tag 1 and an integer code under
 * tag 2, in a sparse property set built when marshel runs. The class is not final, but its ids and
 * marshel are.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public class NotifyRequest extends BaseRequest {
    private String target;
    private int code;


    public NotifyRequest(String target, int code) {
        this.target = target;
        this.code = code;
    }


    @Override
    public final byte getCid() {
        return (byte) 15;
    }


    @Override
    public final byte getSid() {
        return (byte) 4;
    }


    @Override
    public final SendPacket marshel() {
        SparsePropertyData data = new SparsePropertyData();
        data.setString(1, this.target);
        data.setInt(2, this.code);
        return new SendPacket().put(data);
    }
}
