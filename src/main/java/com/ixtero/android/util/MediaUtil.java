/*
 * Reads image dimensions from a file without decoding its pixels, and writes a video's thumbnail
 * to disk once through ImageFileUtil.
 */
package com.ixtero.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ixtero.android.net.http.util.ImageFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MediaUtil {


    public static int[] getImageSize(File file) {
        int[] result = {0, 0};
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the header and fills outWidth and outHeight without
            // allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            // The result stays {0, 0} if the file is missing; if the data cannot be decoded,
            // BitmapFactory sets both values to -1.
            result[0] = options.outWidth;
            result[1] = options.outHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void saveVideoThumbnail(String videoPath, String savePath) {
        // An existing file at savePath is kept, so a thumbnail is made only on the first call for
        // each path.
        if (!ImageFileUtil.exists(savePath)) {
            // MINI_KIND gives the small thumbnail; it can be null when the video cannot be read,
            // and that null goes to saveBitmap as is.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            ImageFileUtil.saveBitmap(bitmap, savePath);
        }
    }


}
