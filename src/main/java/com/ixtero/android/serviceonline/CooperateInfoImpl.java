/*
 * Mutable holder of a message, session id and target username for the CooperateInfo interface;
 * ServiceOnlineServiceImpl reads exactly these three values to build its invite-apply and
 * transfer-apply requests.
 */
package com.ixtero.android.serviceonline;

import com.ixtero.android.sdk.serviceonline.model.CooperateInfo;

public class CooperateInfoImpl implements CooperateInfo {
    private String msg;
    private String sessionId;
    private String toUsername;

    @Override
    public String getMsg() {
        return this.msg;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public String getToUsername() {
        return this.toUsername;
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
