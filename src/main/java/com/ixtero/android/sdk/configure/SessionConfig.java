/*
 * Plain mutable record of one session setting: the session it belongs to (ID plus type), the
 * setting name, its value and an extension string. No field has a default, so each is null until
 * set.
 */
package com.ixtero.android.sdk.configure;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public class SessionConfig {
    //会话 id
    private String sessionId;
    //会话类型
    private SessionTypeEnum sessionType;
    //扩展字段
    private String extension;
    //配置项
    private String item;
    //配置值
    private String value;

    public String getExtension() {
        return extension;
    }

    public String getItem() {
        return item;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /**
     * For the do-not-disturb and sticky settings, only the string "1" counts as on; anything else,
     * including null, means off.
     */
    public String getValue() {
        return value;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
