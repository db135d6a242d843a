/*
 * Response tagged with cids "1" and sid 3 whose unmarshel reads nothing from the packet body and
 * simply returns null.
 */
package com.ixtero.android.biz.response.sid3;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "1", sid = 3)
public class EmptyResponse extends Response {
    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        return null;
    }
}
