package com.teldadex.sdk.uikit.session.emoji;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Where sticker images are read from and how the sticker grid shows them.
 */
public class StickerImageHelper {

    private static final StickerImageHelper INSTANCE = new StickerImageHelper();

    public static StickerImageHelper getInstance() {
        return INSTANCE;
    }

    public String getStickerUri(String category, String name) {
        return "assets://sticker/" + category + "/" + name;
    }

    /**
     * Options that cache the image and scale it to a size x size square.
     */
    public DisplayImageOptions getImageOptions(int size) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .preProcessor(bitmap -> Bitmap.createScaledBitmap(bitmap, size, size, true))
                .build();
    }
}
