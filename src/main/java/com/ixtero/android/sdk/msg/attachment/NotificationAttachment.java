package com.ixtero.android.sdk.msg.attachment;

import com.ixtero.android.sdk.msg.constant.NotificationType;

import org.json.JSONObject;

/**
 * <p>
 * 通知消息附件
 * </p>
 * 
 */
public abstract class NotificationAttachment implements MsgAttachment {

    /**
     * 通知类型
     */
    private NotificationType type;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    /**
     * 从通知json的"data"对象解析
     *
     * @param data
     *            json对象
     */
    public abstract void parse(JSONObject data);

    /**
     * Notifications are only received, never built here, so there is nothing to write; the
     * message keeps the json it was parsed from.
     */
    @Override
    public String toJson(boolean send) {
        return null;
    }
}
