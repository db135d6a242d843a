/*
 * Accepts the replies for command ids 3, 5 and 13 on service id 3 without reading anything from
 * the packet.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"3", "5", "13"}, sid = 3)
public class EmptyResponse extends Response {


    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
