/*
 * Control message attachment holding an action and a details string, parsed from and written back
 * to a flat JSON object. It implements MsgAttachment directly, so it has no file fields or storage
 * hooks.
 */
package com.ixtero.android.sdk.msg.attachment;

import android.text.TextUtils;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 控制消息
 * </p>
 * 
 */
public class ControlAttachment implements MsgAttachment {

    /**
     * 行为
     */
    private String action;

    /**
     * 详情
     */
    private String detailsJson;

    private void fromJson(String json) {
        try {
            JSONObject data = JsonUtil.parseJsonObject(json);
            if (data == null) {
                return;
            }
            if (data.has("action")) {
                this.action = data.getString("action");
            }
            if (data.has("details")) {
                // getString hands back the details value as text, so toJson later writes it as a
                // JSON string value rather than as a nested object.
                this.detailsJson = data.getString("details");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // Empty or null fields are left out, so a blank attachment serialises to "{}".
            if (!TextUtils.isEmpty(this.action)) {
                data.put("action", this.action);
            }
            if (!TextUtils.isEmpty(this.detailsJson)) {
                data.put("details", this.detailsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public ControlAttachment(String json) {
        fromJson(json);
    }

    public ControlAttachment() {

    }
}
