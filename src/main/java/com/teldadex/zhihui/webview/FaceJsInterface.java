package com.teldadex.zhihui.webview;

import android.app.Activity;

/**
 * The "face" object of the web pages, bound to the screen that shows them. Face recognition is a
 * device service this build has none of, so it offers the pages nothing yet.
 */
public class FaceJsInterface {

    private final Activity activity;

    public FaceJsInterface(Activity activity) {
        this.activity = activity;
    }
}
