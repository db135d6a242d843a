package com.teldadex.sdk.uikit.util.text.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldadex.sdk.uikit.util.text.time.DensityUtils;

/**
 * Decodes image files into bitmaps.
 */
public class BitmapDecoder {

    /**
     * The file's bitmap, or null when it cannot be decoded. With sampled, large pictures are read
     * at a power-of-two fraction that still covers the screen width.
     */
    public static Bitmap decodeFile(String path, boolean sampled) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampled) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= DensityUtils.screenWidth) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
