// Stand-in for the image preview library's load callback (com.previewlibrary, not served by any
// registry reached here): told when an image has loaded or failed.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(@Nullable Drawable errorDrawable);
}
