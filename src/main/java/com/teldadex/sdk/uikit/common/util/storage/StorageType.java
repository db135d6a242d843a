package com.teldadex.sdk.uikit.common.util.storage;

/**
 * Kinds of files the kit writes, each in its own directory under the app's storage.
 */
public enum StorageType {
    /**
     * Files made for one use, such as a photo about to be sent.
     */
    TYPE_TEMP("temp"),
    /**
     * Pictures kept under their own name, such as an original picked for sending.
     */
    TYPE_IMAGE("image"),
    /**
     * Thumbnails of those pictures, under the picture's file name.
     */
    TYPE_THUMB_IMAGE("thumb");

    final String directory;

    StorageType(String directory) {
        this.directory = directory;
    }
}
