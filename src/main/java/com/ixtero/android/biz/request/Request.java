package com.ixtero.android.biz.request;

import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * A request to the IM server: its packet head (service and command id, serial), its payload and
 * the transaction that waits for its reply. BaseRequest is the implementation all requests extend.
 */
public interface Request {
    PacketHead getPacketHead();

    SendPacket marshel();

    Object getTransaction();

    void setTransaction(Object transaction);
}
