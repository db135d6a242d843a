/*
 * Converts attachment JSON of the form {"type": n, "data": {...}} into the matching attachment
 * object. packData builds the same wrapper, and the attachments use it in their toJson. Types 1 to
 * 6 map to specific classes, and any other number becomes a DefaultCustomAttachment.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the "data" key is simply left out.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger yields an Integer, so a missing "type" fails on unboxing; the exception
            // is caught and parse returns null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case 2:
                    /*阅后即焚*/
                    return new SnapChatAttachment(data);
                case 1:
                    // 猜拳
                    attachment = new GuessAttachment();
                    break;
                case 3:
                    // Sticker
                    attachment = new StickerAttachment();
                    break;
                case 4:
                    //会话状态
                    attachment = new RTSAttachment();
                    break;
                case 5:
                    //群投票
                    attachment = new GroupVoteAttachement();
                    break;
                case 6:
                    //聊天记录
                    attachment = new ChatHistoryAttachement();
                    break;
                default:
                    //能解析出来，但是没有对应的type，则作为 type = 0 的消息返回
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // fromJson ignores null data, so the attachment keeps its defaults when "data" is
            // absent.
            attachment.fromJson(data);
        } catch (Exception ignored) {
            // ignore
        }
        return attachment;
    }

}
