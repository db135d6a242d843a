package com.ixtero.android.net.data;

import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 包数据
 */
public interface IPacketData {

    /**
     * 读取数据
     * @param packet
     */
    void decodeFrom(RecvPacket packet);

    /**
     * 保存数据
     * @param packet
     */
    void encodeTo(SendPacket packet);
}
