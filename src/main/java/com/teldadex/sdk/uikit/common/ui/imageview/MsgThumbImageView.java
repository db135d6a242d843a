package com.teldadex.sdk.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * The picture of a message item (image, video cover, location, DING): a file path or URL loaded
 * at the item's size over a background drawable (0 for none).
 */
public class MsgThumbImageView extends AppCompatImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isOriginal: the path is the full picture rather than a thumbnail, so only the downsized
     * result is cached. The message uuid keeps each message's picture apart in the cache.
     */
    public void load(boolean isOriginal, String path, String uuid, int width, int height, int backgroundResId) {
        setBackgroundResource(backgroundResId);
        RequestOptions options = new RequestOptions().override(width, height).signature(new ObjectKey(uuid))
                .diskCacheStrategy(isOriginal ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.AUTOMATIC);
        Glide.with(getContext()).load(path).apply(options).into(this);
    }

    public void setImageResources(int resId, int backgroundResId) {
        Glide.with(getContext()).clear(this);
        setBackgroundResource(backgroundResId);
        setImageResource(resId);
    }
}
