/*
 * Queues a web file download into the public Downloads folder, with a completion notification and
 * a toast.
 */
package com.teldadex.zhihui.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.liteav.GlobalToastUtils;

/**
 * Downloads a file a web page names into the public Downloads folder through Android's download
 * manager, which shows the progress in the notifications.
 */
public class WebViewFileDownloadHelper {

    public static void download(String url, String fileName, Activity activity) {
        // Only http and https addresses pass URLUtil.isNetworkUrl; anything else is rejected with
        // a toast.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            GlobalToastUtils.showNormalShort("下载地址无效");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // An empty name is guessed from the address alone, without headers or a MIME type.
            fileName = URLUtil.guessFileName(url, null, null);
        }
        // The same name serves as the notification title and as the file name in Downloads.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Shown once the request is queued; it does not mean the download has finished.
        GlobalToastUtils.showNormalShort("开始下载 " + fileName);
    }
}
