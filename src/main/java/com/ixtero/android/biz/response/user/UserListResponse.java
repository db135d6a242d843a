/*
 * Decodes the reply for command id 7 on service id 3 into a list of property sets: first a count,
 * then that many property blocks.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = "7", sid = 3)
public class UserListResponse extends Response {

    /**
     * 查到的用户信息列表
     */
    private List<SparsePropertyData> users;

    /**
     * 获取用户信息列表
     *
     * @return 用户信息列表
     */
    public final List<SparsePropertyData> getUsers() {
        return users;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        int size = packet.getLength();
        // If the count is above 256, unmarshel returns before building the list, so users keeps
        // its earlier value (null if never set); for example, a count of 300 reads nothing
        // further.
        if (size > 256) {
            return null;
        }
        // Sizing the list to the count avoids regrowth, and the 256 cap above bounds this
        // allocation.
        users = new ArrayList<SparsePropertyData>(size);
        for (int i = 0; i < size; i++) {
            users.add(PacketUtils.readProperties(packet));
        }
        return null;
    }
}
