package com.teldadex.zhihui.main.model;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * A picture for the preview: its address and where its thumbnail lies on the screen.
 */
public class ImagePreviewInfo implements IThumbViewInfo {

    private String url;
    private Rect bounds;

    public ImagePreviewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
