/*
 * ImageView fixed to center crop that shifts a relatively tall image down, so its top edge stays
 * visible instead of its middle.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MsgBkImageView extends ImageView {

    public MsgBkImageView(Context context) {
        super(context);
        init();
    }

    public MsgBkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgBkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private final void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Ignored, so layouts and callers cannot change the scale type; init sets it through super
     * instead.
     */
    @Override
    public final void setScaleType(ScaleType scaleType) {}

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        int dwidth = drawable.getBounds().width();
        int dheight = drawable.getBounds().height();

        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        float cutDy = 0.0f;
        // 适应视图
        if (dwidth * vheight <= vwidth * dheight) {
            float scale = (float) vwidth / (float) dwidth;
            cutDy = (vheight - dheight * scale) * 0.5f;
        }
        canvas.save();
        canvas.translate(0, -(int) (cutDy + 0.5f));
        super.onDraw(canvas);
        canvas.restore();
    }

}
