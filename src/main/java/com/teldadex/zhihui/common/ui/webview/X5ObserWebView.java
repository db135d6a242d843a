/*
 * Extends the SDK WebView so that each scroll change first runs the base handling and then reports
 * the new horizontal and vertical offsets to at most one listener.
 */
package com.teldadex.zhihui.common.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * @description 滑动位置变化时回调当前滑动位置
 */
public class X5ObserWebView extends WebView {
    private OnScrolledListener scrollCallback;

    public X5ObserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5ObserWebView(Context context) {
        super(context);
    }

    public OnScrolledListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling only runs the base behavior; a later setter call
        // replaces the earlier listener.
        if (null != scrollCallback) {
            scrollCallback.onScrolled(l, t);
        }
    }

    public void setOnScrollChangedCallback(final OnScrolledListener onScrolledListener) {
        scrollCallback = onScrolledListener;
    }

    public interface OnScrolledListener {
         void onScrolled(int l, int t);
    }
}
