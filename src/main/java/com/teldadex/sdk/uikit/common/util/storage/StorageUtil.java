package com.teldadex.sdk.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Where the kit writes files: the app's own external files directory (internal storage when there
 * is none), and the shared pictures directory for pictures the user saves.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The path for a new file of the given type; its directory is made if needed.
     */
    public static String getWritePath(String fileName, StorageType type) {
        Context context = Utils.getApp();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), type.directory);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /**
     * The shared pictures directory, ending in "/"; made if needed.
     */
    public static String getSaveDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /**
     * The path of a file of the given type, whether or not it exists yet.
     */
    public static String getReadPath(String fileName, StorageType type) {
        return getWritePath(fileName, type);
    }

    /**
     * Whether shared external storage is mounted and writable.
     */
    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
