/*
 * Notification attachment for a member leaving a team; parse reads nothing, and being final it
 * cannot be overridden by subclasses.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONObject;

/**
 * 退群通知附加字段
 * <p/>
 */
public class LeaveTeamAttachment extends NotificationAttachment {

    @Override
    public final void parse(JSONObject json) {
    }
}
