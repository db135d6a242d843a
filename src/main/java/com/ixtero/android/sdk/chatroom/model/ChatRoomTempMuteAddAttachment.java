/*
 * Reads a notification that puts a temporary mute in place. The superclass first parses the shared
 * notification fields, then this class takes the mute length.
 */
package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

/**
 * 添加禁言通知
 */

public class ChatRoomTempMuteAddAttachment extends ChatRoomNotificationAttachment {
    private static final String TAG_MUTE_DURATION = "muteDuration";

    private long muteDuration; // 禁言时间

    public long getMuteDuration() {
        return muteDuration;
    }

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        // Without the key, muteDuration keeps its current value, which is 0 on a fresh instance.
        if (object.has(TAG_MUTE_DURATION)) {
            muteDuration = JsonUtil.getLong(object, TAG_MUTE_DURATION);
        }
    }
}
