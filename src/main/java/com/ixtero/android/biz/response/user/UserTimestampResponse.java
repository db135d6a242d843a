/*
 * Decodes the reply for command id 115 on service id 3 into one user property set followed by a
 * long timestamp.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "115", sid = 3)
public class UserTimestampResponse extends Response {

    /**
     * 用户的属性
     */
    SparsePropertyData user;

    /**
     * 时刻
     */
    long timestamp;

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public final SparsePropertyData getUser() {
        return user;
    }

    /**
     * 获取时刻
     *
     * @return 时刻
     */
    public final long getTimestamp() {
        return timestamp;
    }


    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The property block comes before the timestamp in the packet, so the reads must keep this
        // order.
        user = PacketUtils.readProperties(packet);
        timestamp = packet.getLong();
        return null;
    }


}
