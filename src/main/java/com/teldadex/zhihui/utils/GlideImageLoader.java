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
import com.previewlibrary.g.a_2;
import com.previewlibrary.g.b_2;
import com.teldadex.zhihui.R;

public class GlideImageLoader implements a_2 {
    /**
     * A detached fragment yields a null activity. isDestroyed exists only from API 17, hence the
     * version guard.
     */
    private boolean isActivityDead(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @Override
    public void b(@NonNull Fragment fragment,
                  @NonNull String url,
                  ImageView loadTarget,
                  @NonNull b_2 callback) {
        // When the host is gone, no request is made and the callback is never invoked.
        if (isActivityDead(fragment.getActivity())) {
            return;
        }
        com.bumptech.glide.h thumb = (com.bumptech.glide.h) com.bumptech.glide.b_2.a(fragment)
                .a(url)
                .a(new com.bumptech.glide.request.g().a(R.drawable.nim_image_default))
                .a(com.bumptech.glide.load.engine.h.d);
        thumb.b(new com.bumptech.glide.request.f_2<Drawable>() {
            @Override
            public boolean a(@Nullable GlideException e, Object model, com.bumptech.glide.request.j.i<Drawable> target, boolean isFirstResource) {
                callback.a();
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, com.bumptech.glide.request.j.i<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.a(null);
                return false;
            }
        }).a(loadTarget);
    }

    @Override
    public void a(@NonNull Fragment fragment, @NonNull String url, ImageView loadTarget, @NonNull b_2 callback) {
        // Same guard as above: nothing is loaded or reported for a dead host.
        if (isActivityDead(fragment.getActivity())) {
            return;
        }
        com.bumptech.glide.h thumb = (com.bumptech.glide.h) com.bumptech.glide.b_2.a(fragment)
                .a(url)
                .a(new com.bumptech.glide.request.g().a(R.drawable.nim_image_default))
                .a(com.bumptech.glide.load.engine.h.d);
        thumb.b(new com.bumptech.glide.request.f_2<Drawable>() {
            @Override
            public boolean a(@Nullable GlideException e, Object model, com.bumptech.glide.request.j.i<Drawable> target, boolean isFirstResource) {
                callback.a();
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, com.bumptech.glide.request.j.i<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.a(null);
                return false;
            }
        }).a(loadTarget);
    }

    @Override
    public void a(@NonNull Fragment fragment) {
        com.bumptech.glide.b_2.a(fragment).onStop();
    }

    @Override
    public void a(@NonNull Context context) {
        com.bumptech.glide.b_2.a(context).b();
    }
}
