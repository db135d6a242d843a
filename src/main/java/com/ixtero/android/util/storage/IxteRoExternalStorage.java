package com.ixtero.android.util.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The SDK's storage root and its per-type folders.
 */
public final class IxteRoExternalStorage {
    private static final IxteRoExternalStorage instance = new IxteRoExternalStorage();

    private String dirRoot;

    /**
     * Becomes true once the root could be created and written to.
     */
    private boolean writable;

    public static IxteRoExternalStorage get() {
        return instance;
    }

    /**
     * An empty rootPath means the app's external files directory, or its internal files directory
     * when no external storage is available.
     */
    public void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            File external = context.getExternalFilesDir(null);
            rootPath = (external != null ? external : context.getFilesDir()).getPath();
        }
        dirRoot = rootPath;
        writable = false;
        getPermission();
    }

    /**
     * Whether the root can be written. Until it can, each call tries again to create the root
     * and the type folders, so a permission granted after init takes effect on the next write.
     */
    public boolean getPermission() {
        if (!writable && dirRoot != null) {
            File root = new File(dirRoot);
            writable = (root.isDirectory() || root.mkdirs()) && root.canWrite();
            if (writable) {
                for (StorageType type : StorageType.values()) {
                    new File(root, type.getFolder()).mkdirs();
                }
            }
        }
        return writable;
    }

    public String getDirRoot() {
        return dirRoot;
    }

    /**
     * The folder of one type without a trailing slash, e.g. "<root>/log".
     */
    public String getStorageDir(StorageType type) {
        return dirRoot + "/" + type.getFolder();
    }
}
