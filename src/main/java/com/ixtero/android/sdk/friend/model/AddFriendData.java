/*
 * Serializable request for one friend addition: the target account, the VerifyType to apply and
 * optional verification text. No setters exist, so all three values are fixed once constructed.
 */
package com.ixtero.android.sdk.friend.model;

import com.ixtero.android.sdk.friend.constant.VerifyType;

import java.io.Serializable;

public class AddFriendData implements Serializable {
    /**
     * 待加好友的账号
     */
    private String account;

    /**
     * 加好友方式 {@link VerifyType}
     */
    private VerifyType verifyType;

    /**
     * 验证信息
     */
    private String msg;

    /**
     * Leaves msg null; use the three-argument constructor to supply verification text.
     */
    public AddFriendData(String account, VerifyType verifyType) {
        this.account = account;
        this.verifyType = verifyType;
    }

    public String getAccount() {
        return account;
    }


    public String getMsg() {
        return msg;
    }

    public VerifyType getVerifyType() {
        return verifyType;
    }

    /**
     * Same as the two-argument form but also sets msg.
     */
    public AddFriendData(String account, VerifyType verifyType, String msg) {
        this.account = account;
        this.verifyType = verifyType;
        this.msg = msg;
    }



}
