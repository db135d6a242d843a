/*
 * Serves the image-preview library's loader interface with Glide. Each display call loads a URL
 * into an ImageView with a placeholder and a resource disk cache, then reports the outcome through
 * the library's MySimpleTarget. Loads are skipped when the fragment's activity is gone. onStop and
 * clearMemory forward the library's lifecycle and memory calls to Glide.
 */
package com.teldadex.zhihui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.teldadex.zhihui.R;

public class GlideImageLoader implements IZoomMediaLoader {
    /**
     * An activity counts as dead when absent, finishing or destroyed; isDestroyed exists only from
     * API 17, so older devices check just the first two. Glide refuses to start a load for a
     * destroyed activity, and this check returns before that happens.
     */
    private boolean isActivityDead(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @Override
    public void displayImage(@NonNull Fragment fragment,
                  @NonNull String url,
                  ImageView loadTarget,
                  @NonNull MySimpleTarget callback) {
        if (isActivityDead(fragment.getActivity())) {
            return;
        }
        // RESOURCE caches the decoded, transformed result rather than the source bytes, so repeat
        // views of the same URL at the same size skip decoding.
        com.bumptech.glide.RequestBuilder<Drawable> thumb = com.bumptech.glide.Glide.with(fragment)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.nim_image_default))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        // Both callbacks return false, so Glide still sets the drawable or error state on the
        // target itself and the listener only reports; failures pass null to the callback,
        // dropping the GlideException.
        thumb.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                callback.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onResourceReady();
                return false;
            }
        }).into(loadTarget);
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String url, ImageView loadTarget, @NonNull MySimpleTarget callback) {
        if (isActivityDead(fragment.getActivity())) {
            return;
        }
        // Same request as displayImage with no asGif(), so Glide picks the drawable type from the
        // loaded data.
        com.bumptech.glide.RequestBuilder<Drawable> thumb = com.bumptech.glide.Glide.with(fragment)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.nim_image_default))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        thumb.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                callback.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onResourceReady();
                return false;
            }
        }).into(loadTarget);
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses the requests of this fragment's RequestManager when the preview library signals a
        // stop.
        com.bumptech.glide.Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context context) {
        // Drops Glide's memory cache and bitmap pool; Glide requires this call on the main thread.
        com.bumptech.glide.Glide.get(context).clearMemory();
    }
}
