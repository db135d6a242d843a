package com.teldadex.sdk.uikit.util.text.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.ixtero.android.SDKGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers for the chat items and the picture viewer: sizes, rotation, resource bitmaps
 * and video thumbnails.
 */
public class ImageUtils {

    /**
     * Width and height of an image file, read from its header; null when it is not a readable image.
     */
    public static int[] getImageSize(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Writes a JPEG of the video's first frame to thumbPath; false when no frame could be read.
     */
    public static boolean createVideoThumbnail(String videoPath, String thumbPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(thumbPath)) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A drawable resource of the app as a bitmap.
     */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(SDKGlobal.getContext().getResources(), resId);
    }

    /**
     * The bitmap turned upright by the EXIF orientation of the file it came from; null for null.
     */
    public static Bitmap processBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Size of a bubble showing the drawable: with scaleToWidth, the given width and the height that
     * keeps the drawable's proportions; otherwise the drawable's own size.
     */
    public static int[] createBackground(int width, int resId, boolean scaleToWidth) {
        Drawable drawable = SDKGlobal.getContext().getResources().getDrawable(resId);
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        if (!scaleToWidth) {
            return new int[]{w, h};
        }
        return new int[]{width, width * h / w};
    }
}
