/*
 * Burn-after-reading file attachment. It extends FileAttachment rather than CustomAttachment, so
 * CustomAttachParser builds it directly from the data object, and it writes its own type 2
 * wrapper. It reads the keys path, md5, url, streamid, extension and size, and toJson writes them
 * back.
 */
package com.teldadex.sdk.uikit.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚附件
 */
public class SnapChatAttachment extends FileAttachment {

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject object) {
        parseFields(object);
    }

    private void parseFields(JSONObject dataObj) {
        path = dataObj.getString("path");
        md5 = dataObj.getString("md5");
        url = dataObj.getString("url");
        streamId = dataObj.getString("streamid");
        extension = dataObj.getString("extension");
        // Size defaults to 0 when the key is absent.
        size = dataObj.containsKey("size") ? dataObj.getLong("size") : 0;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            // The local path is kept only in the stored copy (send false) and never in the JSON
            // that is sent.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    object.put("path", path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                object.put("md5", md5);
            }
            if (!TextUtils.isEmpty(streamId)) {
                object.put("streamid", streamId);
            }
            if (!TextUtils.isEmpty(extension)) {
                object.put("extension", extension);
            }
            // url and size are always written, unlike the optional fields above, which are skipped
            // when empty.
            object.put("url", url);
            object.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, object);
    }

}
