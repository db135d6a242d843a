/*
 * Decodes a reply (sid 13, cid 1) whose whole body is a string list, read through
 * PacketUtils.readStringList. getNames returns that list, which is null until unmarshel has run.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.List;

@ResID(cids = {"1"}, sid = 13)
public class NameListResponse extends Response {
    private List<String> names;

    public final List<String> getNames() {
        return this.names;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        this.names = PacketUtils.readStringList(in);
        return null;
    }
}
