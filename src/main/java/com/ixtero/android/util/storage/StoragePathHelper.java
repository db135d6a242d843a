package com.ixtero.android.util.storage;

import android.text.TextUtils;

public final class StoragePathHelper {

    /**
     * Path of the named file in the folder of the given type, e.g. "<root>/file/a.txt". An empty
     * name gives "", never the folder itself.
     */
    public static String getFilePath(String name, StorageType type) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return IxteRoExternalStorage.get().getStorageDir(type) + "/" + name;
    }
}
