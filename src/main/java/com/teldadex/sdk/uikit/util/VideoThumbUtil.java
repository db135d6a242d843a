/*
 * Writes a bitmap as a JPEG named after the given name into a per-package videothumb folder on
 * external storage. It returns the file's absolute path, or null when writing throws an
 * IOException.
 */
package com.teldadex.sdk.uikit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixtero.android.SDKGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbUtil {

    /**
     * Built once at class load from the external storage root and the package name, so SDKGlobal
     * must already hold a context when this class is first used.
     */
    public static String thumbDir = Environment.getExternalStorageDirectory()
            + "/" + SDKGlobal.getContext().getPackageName() + "/videothumb";

    /**
     * 将Bitmap图片保存成本地文件，返回文件路径；如果返回值为null则表示不成功。
     * @param bitmap
     * @param picFileName
     * @return
     */
    public static String saveThumb(Bitmap bitmap, String picFileName, Context context) {
        // write to thumb dir
        File dir = new File(thumbDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(thumbDir + "/" + picFileName + ".jpg");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 75 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Only an IOException from opening, flushing or closing the stream lands here and
            // gives null.
            return null;
        }

        return file.getAbsolutePath();
    }

}
