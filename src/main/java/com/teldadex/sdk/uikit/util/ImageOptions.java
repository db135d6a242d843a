package com.teldadex.sdk.uikit.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * Shared Glide options for picture thumbnails: centre-cropped, grey placeholder while loading.
 */
public class ImageOptions {

    public static final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(com.teldadex.sdk.uikit.R.drawable.nim_image_default)
            .error(com.teldadex.sdk.uikit.R.drawable.nim_image_default);
}
