package com.teldadex.zhihui.webview;

import android.app.Activity;
import android.content.res.Resources;

import com.teldadex.zhihui.common.webview.WebAppInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The find page's "fileword" bridge: the methods the pages call under that name (WebAppInterface)
 * for the screen set on it once the page's view has one. The find page hands it its session tag,
 * address, extra parameter, refresh timer and resources; its pages here ask for none of them.
 */
public class JsBridge extends WebAppInterface {

    public JsBridge(String sessionTag, String webUrl, String extraParam, Timer refreshTimer, TimerTask refreshTask, Resources resources) {
        super(null);
    }

    public void init(Activity activity) {
        setActivity(activity);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
