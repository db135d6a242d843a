/*
 * Receives a session reply: numeric code, message, session id and a string-to-string map of extra
 * infos, each behind a plain getter and setter.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.Map;

/**
 * 会话的响应实体类
 */

public class SessionResponse
{
    private int code;
    /**
     * Starts as null, and setInfos keeps the caller's map reference, so later changes to that map
     * show here.
     */
    private Map<String, String> infos;
    private String msg;
    private String sessionId;

    public int getCode() {
        return code;
    }

    public Map<String, String> getInfos() {
        return infos;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
