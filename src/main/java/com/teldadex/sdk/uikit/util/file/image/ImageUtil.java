package com.teldadex.sdk.uikit.util.file.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.util.text.image.BitmapDecoder;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures picked for sending: a copy scaled to the screen, and the gallery told of a new file.
 */
public class ImageUtil {

    /**
     * A copy of the picture decoded at screen size (see BitmapDecoder) and saved again (PNG for a
     * "png" extension, else JPEG at 80) as a temp file; null when it cannot be read or written.
     */
    public static File getScaledImageFile(File source, String extension) {
        Bitmap bitmap = BitmapDecoder.decodeFile(source.getPath(), true);
        if (bitmap == null) {
            return null;
        }
        boolean png = "png".equalsIgnoreCase(extension);
        File file = new File(StorageUtil.getWritePath(StringUtils.generateFileName() + (png ? ".png" : ".jpg"), StorageType.TYPE_TEMP));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void refreshGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
