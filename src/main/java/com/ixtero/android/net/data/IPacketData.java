package com.ixtero.android.net.data;

import com.ixtero.android.p64m.p73d.p76c.RecvPacket;
import com.ixtero.android.p64m.p73d.p76c.SendPacket;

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
