/*
 * Carries one read report: message time and UUID, session id, numeric session type and username,
 * all as mutable fields with plain getters and setters.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 消息已读上报的通信实体类
 */

public class MsgReadStatisticReq
{

    /**
     * Fields are package-private, so same-package code can read them without the getters; msgTime
     * and sessionType default to 0.
     */
    long msgTime;
    String msgUUID;
    String sessionId;
    int sessionType;
    String username;

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgUUID() {
        return msgUUID;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getUsername() {
        return username;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
