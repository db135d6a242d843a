/*
 * Mutable request body with sender and target usernames, a message, a session id and a customer
 * value, each a String that stays null until its setter is called. The setters return void, so
 * unlike the builder-style types in this package, calls cannot be chained.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class AgentOperateReq {

    private String fromUsername;
    private String msg;
    private String sessionId;
    private String toUsername;
    private String customer;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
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

    public String getFromUsername() {
        return fromUsername;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToUsername() {
        return toUsername;
    }
}
