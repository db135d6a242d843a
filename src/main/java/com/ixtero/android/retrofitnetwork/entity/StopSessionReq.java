package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of /v2/uccall/imservice/stopsession: the session to stop and the agent stopping it.
 */
public class StopSessionReq {
    private String sessionId;
    private String username;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
