/*
 * Mutable value object that pairs an account with a PresenceEnum state, a free-text description
 * and a client-type integer. Presence observers receive it as their event payload.
 */
package com.ixtero.android.sdk.presence.model;

import com.ixtero.android.sdk.presence.constant.PresenceEnum;

public class Presence {
    /**
     * 账号
     */
    private String account;
    /**
     * 在线状态
     */
    private PresenceEnum presence;
    /**
     * 状态描述
     */
    private String show;
    /**
     * 客户端类型
     */
    private int clientType;

    /**
     * Leaves the account, presence and show fields null and clientType at 0, so callers of
     * getPresence must handle null.
     */
    public Presence() {
    }

    public String getAccount() {
        return account;
    }

    public int getClientType() {
        return clientType;
    }

    public PresenceEnum getPresence() {
        return presence;
    }

    public String getShow() {
        return show;
    }



    public void setAccount(String account) {
        this.account = account;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setPresence(PresenceEnum presence) {
        this.presence = presence;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * Stores every argument as given, without checks.
     */
    public Presence(String account, PresenceEnum presence, String show, int clientType) {
        this.account = account;
        this.presence = presence;
        this.show = show;
        this.clientType = clientType;
    }


}
