/*
 * Decodes the reply for command id 110 on service id 3 into one property set, which getUser
 * returns.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "110", sid = 3)
public class UserInfoResponse extends Response {

    /**
     * 用户信息
     */
    private SparsePropertyData user;

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public final SparsePropertyData getUser() {
        return user;
    }


    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The whole property block is parsed by PacketUtils.readProperties, so the byte layout of
        // the user data is set by that helper and not by this class.
        user = PacketUtils.readProperties(packet);
        return null;
    }
}
