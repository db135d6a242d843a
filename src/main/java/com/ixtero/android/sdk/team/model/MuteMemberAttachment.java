/*
 * Member-change notification that also carries a mute flag. Base ID lists are parsed first, then
 * the optional "mute" key.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

/**
 * <p/>
 * 群成员禁言通知<br>
 *
 */
public class MuteMemberAttachment extends MemberChangeAttachment {

    private static final String TAG_MUTE = "mute";

    private boolean mute;

    /**
     * 群成员是否被设置为禁言模式
     *
     * @return
     */
    public boolean isMute() {
        return mute;
    }

    @Override
    public void parse(JSONObject body) {
        super.parse(body);
        if (body.has(TAG_MUTE)) {
            // Left false when the body has no "mute" key.
            mute = JsonUtil.getBoolean(body, TAG_MUTE);
        }
    }
}
