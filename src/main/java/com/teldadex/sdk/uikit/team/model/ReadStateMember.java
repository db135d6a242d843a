package com.teldadex.sdk.uikit.team.model;

/**
 * A member of a team message's read-state lists: the account and the name shown for it.
 */
public class ReadStateMember {

    private String account;
    private String nickName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
