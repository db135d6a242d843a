/*
 * Decodes the reply registered under command id 105 on service id 3 into an account string and an
 * enabled flag, which getAccount and isEnabled then return.
 */
package com.ixtero.android.biz.response.user;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = "105", sid = 3)
public class AccountFlagResponse extends Response {

    /**
     * 用户帐号
     */
    private String account;


    /**
     * 帐号状态
     */
    private boolean enabled;

    /**
     * 查询用户帐号状态
     *
     * @return 帐号状态
     */
    public final boolean isEnabled() {
        return enabled;
    }


    /**
     * 获取用户帐号
     *
     * @return 用户帐号
     */
    public final String getAccount() {
        return account;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The string is read first and the flag second because both come off the same packet in
        // sequence; swapping the reads would misread both.
        account = packet.getUtf8("utf-8");
        enabled = packet.boolValue();
        return null;
    }
}
