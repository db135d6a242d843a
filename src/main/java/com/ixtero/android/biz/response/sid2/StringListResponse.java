/*
 * Decodes a packet body holding one string list, read through PacketUtils.readStringList, and
 * exposes it through getStrings; the list stays null until unmarshel has run.
 */
package com.ixtero.android.biz.response.sid2;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.List;

@ResID(cids = "8", sid = 2)
public class StringListResponse extends Response {
    private List<String> strings;

    public final List<String> getStrings() {
        return this.strings;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The list is the only value this response reads from the packet before it returns null.
        this.strings = PacketUtils.readStringList(recvPacket);
        return null;
    }
}
