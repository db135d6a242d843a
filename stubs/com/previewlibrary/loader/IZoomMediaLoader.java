// Stand-in for the image preview library's loader interface (com.previewlibrary, not served by
// any registry reached here): the four calls the app's GlideImageLoader implements.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    void displayImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget);

    void displayGifImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget);

    void onStop(@NonNull Fragment fragment);

    void clearMemory(@NonNull Context context);
}
