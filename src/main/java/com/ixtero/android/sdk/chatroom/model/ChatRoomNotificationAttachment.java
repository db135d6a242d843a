package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONObject;

/**
 * Base of the notices a chat room sends as messages; each kind reads its own data.
 */
public class ChatRoomNotificationAttachment extends NotificationAttachment {

    /**
     * The kinds here (the temporary mute notices) carry nothing common to read.
     */
    @Override
    public void parse(JSONObject data) {
    }
}
