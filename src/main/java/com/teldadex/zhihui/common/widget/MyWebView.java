/*
 * Web view from the com.tencent.smtt SDK that, on each touch-down while scrolled at or above the
 * top, moves the content one pixel off the top before normal touch handling; it also holds a
 * ViewGroup that callers set and read.
 */
package com.teldadex.zhihui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class MyWebView extends WebView {
    private ViewGroup viewGroup;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nudge the page off the very top on touch down
        if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollY() <= 0) {

            // Starting the gesture at y=1 instead of 0 means the page is never exactly at the top
            // when a touch begins.
            this.scrollTo(0, 1);
        }
        return super.onTouchEvent(event);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
