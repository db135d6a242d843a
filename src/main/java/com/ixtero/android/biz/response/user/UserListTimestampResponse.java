/*
 * Decodes the reply for command id 8 on service id 3 into a list of property sets followed by a
 * long timestamp.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "8", sid = 3)
public class UserListTimestampResponse extends Response {

    /**
     * 查到的用户信息列表
     */
    private List<SparsePropertyData> users;

    /**
     * 时刻
     */
    private long timestamp;

    /**
     * 获取用户信息列表
     *
     * @return 用户信息列表
     */
    public final List<SparsePropertyData> getUsers() {
        return users;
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
        // The count drives the loop; with a count of 0 the list is empty rather than null, and the
        // timestamp is still read.
        int size = packet.getLength();
        users = new ArrayList<SparsePropertyData>();
        for (int i = 0; i < size; i++) {
            users.add(PacketUtils.readProperties(packet));
        }
        // The timestamp follows the last property block, so it is read only after every block is
        // consumed; with a count of 2, two blocks are parsed and then the long.
        timestamp = packet.getLong();
        return null;
    }
}
