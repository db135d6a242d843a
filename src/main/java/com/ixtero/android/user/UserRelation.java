/*
 * Holds one account's mute and blacklist state along with their times. The flags are ints, and the
 * boolean getters treat only the value 1 as set.
 */
package com.ixtero.android.user;

public final class UserRelation {
    private String account;
    private int muted;
    private long muteTime;
    private int blacklisted;
    private long blackTime;

    public UserRelation() {
    }

    public String getAccount() {
        return this.account;
    }

    public long getMuteTime() {
        return this.muteTime;
    }

    public boolean isBlacklisted() {
        return this.blacklisted == 1;
    }

    public boolean isMuted() {
        return this.muted == 1;
    }

    /**
     * The arguments are, in order, account, mute flag, blacklist flag, mute time and blacklist
     * time. UserInfoHelper passes zero times when it creates a new relation.
     */
    public UserRelation(String account, int mute, int isAdd, long muteTime, long blackTime) {
        this.account = account;
        this.muted = mute;
        this.blacklisted = isAdd;
        this.muteTime = muteTime;
        this.blackTime = blackTime;
    }
    public void setAccount(String a) {
        this.account = a;
    }
    public void setBlacklisted(int a){
        this.blacklisted = a;
    }
    public void setMuted(int a){
        this.muted = a;
    }
    public void setMuteTime(long a){
        this.muteTime = a;
    }
    public void setBlackTime(long a){
        this.blackTime = a;
    }
    public long getBlackTime() {
        return this.blackTime;
    }
}
