package com.teldadex.sdk.uikit.common.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.util.ImageOptions;

/**
 * Shows a video file's first frame in an image view (Glide decodes the frame of a local video).
 */
public class VideoThumbnailLoader {

    private final Context context;

    public VideoThumbnailLoader(Context context) {
        this.context = context;
    }

    public void display(String videoPath, ImageView view) {
        Glide.with(context).load(videoPath).apply(ImageOptions.options).into(view);
    }
}
