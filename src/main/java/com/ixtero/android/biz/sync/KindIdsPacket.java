/*
 * Sends a kind, a subkind and a list of long ids, under service and command ids that callers can
 * override. marshel writes the two bytes, then the list size, then each id.
 */
package com.ixtero.android.biz.sync;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class KindIdsPacket extends BaseRequest {

    private byte kind, subKind;
    private List<Long> ids;
    // service 4, command 5 unless set otherwise
    private byte sid = 4, cid = 5;

    public final void setSid(byte sid) {
        this.sid = sid;
    }

    public final void setCid(byte cid) {
        this.cid = cid;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setSubKind(byte subKind) {
        this.subKind = subKind;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket data = new SendPacket();
        data.putByte(kind);
        data.putByte(subKind);
        // setIds must be called before marshel, because a null list throws NullPointerException
        // here. An empty list writes a size of 0 and no ids.
        data.putLength(ids.size());

        for (Long id : ids) {
            data.putLong(id);
        }
        return data;
    }

    public final void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public final byte getCid() {
        return cid;
    }

    /**
     * getSid and getCid return whatever was set last, so one class can be sent under more than one
     * service and command pair.
     */
    @Override
    public final byte getSid() {
        return sid;
    }
}
