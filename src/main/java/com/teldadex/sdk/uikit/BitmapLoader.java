package com.teldadex.sdk.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture by URL on the calling thread, through the app's image loader and its caches.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Null for an empty URL or a picture that cannot be had.
     */
    public static Bitmap loadBitmap(String url) {
        return TextUtils.isEmpty(url) ? null : ImageLoader.getInstance().loadImageSync(url);
    }
}
