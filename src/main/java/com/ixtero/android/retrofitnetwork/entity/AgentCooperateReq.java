/*
 * Mutable request body carrying a message, a session id and a target username; all three start
 * null and are read and written through plain getters and setters.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class AgentCooperateReq {

    private String msg;
    private String sessionId;
    private String toUsername;


    public String getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }
}
