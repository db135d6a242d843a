package com.teldadex.sdk.uikit.common.ui.widget;

/**
 * Told what a SplitEditTextView holds: on each change, and once all its boxes are filled.
 */
public interface OnInputListener {

    void onInputFinished(String content);

    void onInputChanged(String content);
}
