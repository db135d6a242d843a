/*
 * Shows image messages through the thumbnail base class, using the stored path unchanged as the
 * thumbnail path, and opens the picture viewer for the message on tap.
 */
package com.teldadex.sdk.uikit.session.item;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.activity.WatchMessagePictureActivity;

public class PictureViewHolder extends ThumbMessageItem {
    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }


    @Override
    protected String prepareThumbPath(String path) {
        return path;
    }

    @Override
    protected void onContentClick() {
        WatchMessagePictureActivity.start(context, message);
    }

}
