/*
 * Decodes a response made of one string list, read with PacketUtils.readStringList, for cid 3
 * under sid 9. The list stays null until unmarshel runs.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.List;

@ResID(cids = {"3"}, sid = 9)
public class AVAccountListRes extends Response {
    private List<String> accountList;

    public final List<String> getAccountList() {
        return this.accountList;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.accountList = PacketUtils.readStringList(packet);
        return null;
    }
}
