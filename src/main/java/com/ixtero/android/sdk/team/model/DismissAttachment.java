/*
 * Notification attachment for a dismissed team; its parse accepts the JSON body and reads nothing
 * from it.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONObject;

/**
 * 解散群通知附加字段
 * <p/>
 * 占位类
 */
public class DismissAttachment extends NotificationAttachment {

    @Override
    public void parse(JSONObject json) {
    }
}
