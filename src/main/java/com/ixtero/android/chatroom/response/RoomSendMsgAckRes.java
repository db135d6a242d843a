/*
 * Decodes a send-message ack as one property block, read through PacketUtils.readProperties and
 * returned by getMsgAckProps.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "6", sid = 13)
public class RoomSendMsgAckRes extends Response {

    /**
     * Holds null until unmarshel runs; each call replaces it with a newly read block.
     */
    private SparsePropertyData msgAckProps;

    public final SparsePropertyData getMsgAckProps() {
        return this.msgAckProps;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.msgAckProps = PacketUtils.readProperties(packet);
        return null;
    }
}
