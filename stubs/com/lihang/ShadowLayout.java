// Stand-in for the ShadowLayout widget library (com.lihang, not served by any registry reached
// here): a FrameLayout that layouts and bindings can hold, with a one-pixel border whose colour
// can be set.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, color);
        setBackground(border);
    }
}
