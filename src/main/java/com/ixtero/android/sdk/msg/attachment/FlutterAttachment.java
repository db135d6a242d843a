package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONObject;

/**
 * <p>
 * 动态消息附件
 * </p>
 * 
 */
public class FlutterAttachment extends NotificationAttachment {

    /**
     * 从json对象解析
     * 
     * @param data
     *            json对象
     */
    @Override
    public void parse(JSONObject data) {
    }
}
