/*
 * Keeps the data object of an unrecognized attachment type as a JSON string and parses it back
 * when packing, so the content survives the round trip, although the wrapper is rewritten as type
 * 0.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 未识别类型的自定义消息，原样保存数据内容
 */

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        // On a parse failure this returns null, so the wrapper then carries no "data" key.
        try {
            return JSON.parseObject(content);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }
}
