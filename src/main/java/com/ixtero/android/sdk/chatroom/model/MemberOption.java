/*
 * Serializable parameters that name one member of one chat room, with an optional notification
 * extension map. The room ID and account come from the constructor and can later be replaced by
 * setters.
 */
package com.ixtero.android.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class MemberOption implements Serializable {
    /* 聊天室ID */
    private String roomId;

    /* 成员userId */
    private String account;

    /* 通知扩展字段 */
    private Map<String, Object> notifyExtension;

    public MemberOption(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /**
     * 通知扩展字段
     */
    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Stored by reference and null unless set. Its values must be Serializable for Java
     * serialization of this object to succeed.
     */
    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
