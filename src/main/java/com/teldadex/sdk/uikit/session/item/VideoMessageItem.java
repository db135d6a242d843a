/*
 * Video bubble: its thumbnail is generated from the local video file as a JPEG beside the
 * attachment's thumbnail save path, and a click opens the video player.
 */
package com.teldadex.sdk.uikit.session.item;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.activity.WatchVideoActivity;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;

/**
 * 视频消息项
 */
public class VideoMessageItem extends ThumbMessageItem {

    @Override
    protected String prepareThumbPath(String originPath) {
        VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
        String path = videoAttachment.getThumbPathForSave();
        try {
            // The extension is replaced only if the last dot follows the last slash. For example,
            // "/a/b.mp4" becomes "/a/b.jpeg", while "/a.b/c" becomes "/a.b/c.jpeg".
            int dot = path.lastIndexOf(".");
            path = dot > path.lastIndexOf("/") ? path.substring(0, dot + 1) + "jpeg" : path + ".jpeg";
        } catch (Exception e) {
            path = path + ".jpeg";
        }
        boolean success = ImageUtils.createVideoThumbnail(originPath, path);
        // On failure null is returned, so ThumbMessageItem shows the default drawable.
        return success ? path : null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }

    @Override
    protected void onContentClick() {
        WatchVideoActivity.start(context, message);
    }
}
