package com.ixtero.android.util.storage;

/**
 * The kinds of files the SDK keeps, each in its own folder under the storage root.
 */
public enum StorageType {
    TYPE_LOG("log"),
    TYPE_FILE("file"),
    TYPE_AUDIO("audio"),
    TYPE_IMAGE("image"),
    TYPE_THUMB_IMAGE("thumb"),
    TYPE_VIDEO("video");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    /**
     * Folder name relative to the storage root, e.g. "log".
     */
    public String getFolder() {
        return folder;
    }
}
