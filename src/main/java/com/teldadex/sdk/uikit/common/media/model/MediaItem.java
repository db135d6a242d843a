/*
 * Describes a media file by its path and duration, with a check for whether two items are the same
 * file.
 */
package com.teldadex.sdk.uikit.common.media.model;

public interface MediaItem {
    /**
     * 文件路径
     */
    String getPath();

    /**
     * 视频文件的时长
     */
    long getDuration();

    /**
     * 文件是否一样
     */
    boolean isSameFile(MediaItem item);
}
