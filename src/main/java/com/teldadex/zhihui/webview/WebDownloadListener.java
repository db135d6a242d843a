package com.teldadex.zhihui.webview;

import android.app.Activity;
import android.webkit.URLUtil;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Downloads the files a web page offers, under the name the server gives them.
 */
public class WebDownloadListener implements DownloadListener {

    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebViewFileDownloadHelper.download(url, URLUtil.guessFileName(url, contentDisposition, mimeType), activity);
    }
}
