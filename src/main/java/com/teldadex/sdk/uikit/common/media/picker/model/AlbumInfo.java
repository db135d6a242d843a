package com.teldadex.sdk.uikit.common.media.picker.model;

import java.util.List;

/**
 * One album of the device's media: its name, its cover (the first item's path), whether it holds
 * videos, and its items.
 */
public class AlbumInfo {

    private final String albumName;
    private final List<PhotoInfo> list;
    private final boolean video;

    public AlbumInfo(String albumName, List<PhotoInfo> list, boolean video) {
        this.albumName = albumName;
        this.list = list;
        this.video = video;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * The cover: the first item's path, or null for an empty album.
     */
    public String getAbsolutePath() {
        return list.isEmpty() ? null : list.get(0).getAbsolutePath();
    }

    public List<PhotoInfo> getList() {
        return list;
    }

    public boolean isVideo() {
        return video;
    }
}
