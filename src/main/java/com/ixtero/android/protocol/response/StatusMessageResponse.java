/*
 * Decodes a status reply (sid 2, cid 6) from one property map. The int under key 0 becomes the
 * status and the string under key 1 the message, both readable through getters once unmarshel has
 * run.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(cids = {"6"}, sid = 2)
public class StatusMessageResponse extends Response {
    private String message;
    private int status;

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        SparsePropertyData sp = PacketUtils.readProperties(in);
        this.status = sp.getInt(0);
        this.message = sp.getString(1);
        return null;
    }
}
