/*
 * Serializable holder for one picked media item: an integer id, two path strings, a date, a size,
 * and flags for whether it is chosen and whether it is a video. Being Serializable lets lists of
 * it travel in Intent extras, as PhotoResults does.
 */
package com.teldadex.sdk.uikit.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    /**
     * Serialized instances can be read back only by a class with this same id.
     */
    private static final long serialVersionUID = 1L;
    
    private int imageId;
    private String absolutePath;
    private long date;
    private long size;
    private String filePath;

    /**
     * Selection state; new items start unchosen, and syncSelection in the picker fragment
     * overwrites it.
     */
    private boolean choose = false;
    private boolean isVideo = false;

    /**
     * 判断两图片是否相同的标准
     */
    public boolean equalP(PhotoInfo image) {
        // Only the absolute paths are compared, so id, size and flags are ignored. A null path on
        // this object throws NullPointerException. equals is not overridden, so list lookups such
        // as contains still use identity.
        if (getAbsolutePath().equals(image.getAbsolutePath())) {
            return true;
        } else {
            return false;
        }
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public long getDate() {
        return date;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getImageId() {
        return imageId;
    }

    public long getSize() {
        return size;
    }

    public boolean isChoose() {
        return choose;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
