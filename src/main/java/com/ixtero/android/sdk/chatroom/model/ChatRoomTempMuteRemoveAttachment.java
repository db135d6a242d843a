/*
 * Reads a notification that lifts a temporary mute. Parsing matches the add-mute attachment
 * exactly: the superclass handles the common fields before the optional duration is read.
 */
package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

/**
 * 解除禁言通知
 */

public class ChatRoomTempMuteRemoveAttachment extends ChatRoomNotificationAttachment {
    private static final String TAG_MUTE_DURATION = "muteDuration";

    private long muteDuration; // 禁言时间

    /**
     * 禁言的时间
     */
    public long getMuteDuration() {
        return muteDuration;
    }

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        // A missing key leaves muteDuration unchanged, so a new instance reports 0.
        if (object.has(TAG_MUTE_DURATION)) {
            muteDuration = JsonUtil.getLong(object, TAG_MUTE_DURATION);
        }
    }
}
