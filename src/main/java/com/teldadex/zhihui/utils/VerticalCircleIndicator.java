/*
 * Draws the banner library's indicator as a vertical column of dots pinned to the right edge.
 * onMeasure derives the dot radii and the larger of the two from the config widths, then sizes the
 * view to fit one column. onDraw relies on the maxRadius set there: it paints every dot in the
 * normal colour, then overdraws the current position in the selected colour. With one page or none
 * it draws nothing.
 */
package com.teldadex.zhihui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.youth.banner.indicator.BaseIndicator;

public class VerticalCircleIndicator extends BaseIndicator {
    private float normalRadius;
    private float selectedRadius;
    private float maxRadius;

    public VerticalCircleIndicator(Context context) {
        this(context, null);
    }

    public VerticalCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Radii are set here from the config, but onMeasure recomputes them, so config changes take
     * effect at the next layout.
     */
    public VerticalCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        normalRadius = config.getNormalWidth() / 2f;
        selectedRadius = config.getSelectedWidth() / 2f;
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred vertically on the right side, offset by the margins from the config.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.leftMargin = config.getMargins().leftMargin;
        params.rightMargin = config.getMargins().rightMargin;
        params.topMargin = config.getMargins().topMargin;
        params.bottomMargin = config.getMargins().bottomMargin;

        setLayoutParams(params);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = config.getIndicatorSize();
        if (count <= 1) return;

        mPaint.setColor(config.getNormalColor());

        // All dots share the x centre maxRadius, so the larger selected dot still fits inside the
        // width.
        float circleX = maxRadius;
        for (int index = 0; index < count; index++) {
            float circleY = maxRadius + index * (config.getNormalWidth() + config.getIndicatorSpace());
            canvas.drawCircle(circleX, circleY, normalRadius, mPaint);

        }

        mPaint.setColor(config.getSelectedColor());
        // The selected dot uses the same vertical step as the normal ones, so only its radius and
        // colour differ.
        float circleY_select = maxRadius + config.getCurrentPosition() * (config.getNormalWidth() + config.getIndicatorSpace());
        canvas.drawCircle(circleX, circleY_select, selectedRadius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        // With one page or none, the size measured by super is kept; onDraw returns early in the
        // same case.
        if (count <= 1) return;

        normalRadius = config.getNormalWidth() / 2f;
        selectedRadius = config.getSelectedWidth() / 2f;

        maxRadius = Math.max(selectedRadius, normalRadius);

        int desireWidth = (int) (2 * maxRadius);
        // With normal width 10, selected width 14, space 8 and three pages: radii 5 and 7,
        // maxRadius 7, width 14, height 14 + 2*(10+8) = 50; dot centres fall at 7, 25 and 43, so
        // the last dot ends exactly at 50.
        int desireHeight = (int) (2 * maxRadius + (count - 1) * (2 * normalRadius + config.getIndicatorSpace()));
        setMeasuredDimension(desireWidth, desireHeight);
    }
}
