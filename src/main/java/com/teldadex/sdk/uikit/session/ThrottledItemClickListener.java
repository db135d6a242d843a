/*
 * Throttles list item clicks like ThrottledClickListener. An item click counts only if more than
 * one second has passed since the last accepted one; otherwise onRapidItemClick is called and
 * receives none of the click arguments.
 */
package com.teldadex.sdk.uikit.session;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {

    private int clickIntervalMillis = 1000; //默认1秒
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict, so a click exactly 1000 ms after the last accepted one counts
        // as rapid. The first click always passes because lastClickTime starts at zero.
        if (nowTimeMillis - lastClickTime > clickIntervalMillis) {
            lastClickTime = nowTimeMillis;
            onThrottledItemClick(parent, view, position, id);
        } else {
            onRapidItemClick();
        }
    }

    /**
     * 正常点击
     *
     * @param view
     */
    protected abstract void onThrottledItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * 快速点击
     */
    protected abstract void onRapidItemClick();

}
