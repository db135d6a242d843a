/*
 * Carries the data needed to start a session: the username and its numeric user type, the target
 * service id and service type, a session id, a numeric client type and a map of extra infos.
 * Values are only stored and returned, with no validation and no defaults beyond Java's null and
 * 0.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.Map;

/**
 * 开始会话的通信实体类
 */

public class StartSessionReq
{
    /**
     * Spelled clentType, and its getter and setter keep that spelling.
     */
    private int clentType;
    private Map<String, String> infos;
    private String serviceId;
    private int serviceType;
    private String sessionId;
    private int userType;
    private String username;

    public int getClentType() {
        return clentType;
    }

    public Map<String, String> getInfos() {
        return infos;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public void setClentType(int clentType) {
        this.clentType = clentType;
    }

    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
