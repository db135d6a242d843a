/*
 * Reads two strings with getUtf8("utf-8"), then a string list through PacketUtils.readStringList,
 * into firstString, secondString and stringList in that order. Its methods are not final, so a
 * subclass may override them.
 */
package com.ixtero.android.biz.response.sid8;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.List;

@ResID(cids = "80", sid = 8)
public class StringListInfoResponse extends Response {
    private String firstString;
    private String secondString;
    private List<String> stringList;

    public List<String> getStringList() {
        return this.stringList;
    }

    public String getFirstString() {
        return this.firstString;
    }

    public String getSecondString() {
        return this.secondString;
    }

    @Override // com.ixtero.android.biz.response.Response
    public RecvPacket unmarshel(RecvPacket recvPacket) {
        // Both strings use getUtf8 with an explicit charset, not getStrLong as the name fields of
        // other sid 8 responses do.
        this.firstString = recvPacket.getUtf8("utf-8");
        this.secondString = recvPacket.getUtf8("utf-8");
        this.stringList = PacketUtils.readStringList(recvPacket);
        return null;
    }
}
