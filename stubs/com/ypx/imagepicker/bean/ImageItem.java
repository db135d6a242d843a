// Stand-in for the image picker library's chosen item (com.ypx.imagepicker, not served by any
// registry reached here): the file's path and, for a video, its length in milliseconds.
package com.ypx.imagepicker.bean;

public class ImageItem {
    public String path;
    public long duration;

    public String getPath() {
        return path;
    }
}
