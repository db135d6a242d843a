// Stand-in for the ShadowLayout widget library (com.lihang, not served by any registry reached
// here): a FrameLayout that layouts and bindings can hold.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
