/*
 * Passes a click to onThrottledClick only if more than clickIntervalMillis has elapsed since the
 * last accepted click, and otherwise calls onRapidClick.
 */
package com.teldadex.sdk.uikit.session;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private int clickIntervalMillis = 1000; //默认1秒
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        final long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Rapid clicks do not reset the timer: with clicks at t, t+600 and t+1100 ms, the second
        // is rapid and the third is accepted.
        if (nowTimeMillis - lastClickTime > clickIntervalMillis) {
            lastClickTime = nowTimeMillis;
            onThrottledClick(v);
        } else {
            onRapidClick();
        }
    }

    /**
     * 正常点击
     *
     * @param v
     */
    protected abstract void onThrottledClick(View v);

    /**
     * 快速点击
     */
    protected abstract void onRapidClick();
}
