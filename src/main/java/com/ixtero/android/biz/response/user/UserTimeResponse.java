/*
 * Decodes the reply for command id 109 on service id 3 into one user property set followed by a
 * long timestamp, which the two getters return.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "109", sid = 3)
public class UserTimeResponse extends Response {

    /**
     * 时刻
     */
    private long timestamp;


    /**
     * 用户属性
     */
    private SparsePropertyData user;

    /**
     * 获取时刻
     *
     * @return 时刻
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取用户属性
     *
     * @return user 用户属性
     */
    public final SparsePropertyData getUser() {
        return user;
    }


    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The property block comes before the timestamp in the packet, so the reads must keep this
        // order; swapping them would misread both fields.
        user = PacketUtils.readProperties(packet);
        timestamp = packet.getLong();
        return null;
    }
}
