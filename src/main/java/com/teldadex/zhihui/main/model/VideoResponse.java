package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * Reply to a video upload: the file's url and the url of its thumbnail.
 */
public class VideoResponse implements Serializable {
    private String url;
    private String downloadUrlThumb;

    public String getUrl() {
        return url;
    }

    public String getDownloadUrlThumb() {
        return downloadUrlThumb;
    }
}
