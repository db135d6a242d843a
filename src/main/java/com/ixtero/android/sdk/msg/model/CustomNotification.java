/*
 * Plain holder for a custom notification: the target session, the sender, the time, a content
 * string and its config. Every field has a getter. All fields except time also have a setter.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * 自定义通知: a notice to a session (such as "typing") that is not stored as a message.
 */
public class CustomNotification implements Serializable {

    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    /**
     * Only a getter exists, and nothing in this class assigns the field, so a newly built instance
     * reports 0.
     */
    private long time;
    private String content;
    /**
     * May be left null; this class fills in no default config.
     */
    private CustomNotificationConfig config;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CustomNotificationConfig getConfig() {
        return config;
    }

    public void setConfig(CustomNotificationConfig config) {
        this.config = config;
    }
}
