package com.teldadex.sdk.uikit.common.ui.imageview;

/**
 * Gestures of a BaseZoomableImageView that its screen acts on.
 */
public interface ImageGestureListener {

    void onTap();

    void onLongPress();

    /**
     * A downward fling while the picture is not zoomed in.
     */
    void onExit();
}
