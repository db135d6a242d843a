package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of /v1/auth/customcmd: an action name and its free-form body text.
 */
public class CustomCmdReq {
    private String action;
    private String body;

    public void setAction(String action) {
        this.action = action;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
