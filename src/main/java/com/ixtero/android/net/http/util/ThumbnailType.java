package com.ixtero.android.net.http.util;

/**
 * How the file server makes a thumbnail of a picture for a width and height: Internal fits the
 * picture inside them, Crop fills them and cuts off what is over, External covers them whole.
 */
public enum ThumbnailType {
    Internal,
    Crop,
    External
}
