/*
 * Immutable pair of an account and a mute flag, set once in the constructor and read through
 * getters.
 */
package com.ixtero.android.sdk.friend.model;

public class MuteListChangedNotify {
    private String account;
    private boolean mute;

    public MuteListChangedNotify(String account, boolean mute) {
        this.account = account;
        this.mute = mute;
    }

    public String getAccount() {
        return account;
    }

    public boolean isMute() {
        return mute;
    }
}
