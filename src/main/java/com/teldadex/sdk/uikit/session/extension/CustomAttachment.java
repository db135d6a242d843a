/*
 * Base for custom attachments. Each subclass fixes its type number in the constructor. toJson
 * wraps packData output through CustomAttachParser.packData, and fromJson passes non-null data to
 * parseData.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }
}
