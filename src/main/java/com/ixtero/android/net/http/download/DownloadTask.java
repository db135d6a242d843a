package com.ixtero.android.net.http.download;

/**
 * The running download of one key. Threads waiting for it to end wait on this object.
 */
class DownloadTask {
    final HttpDownloader downloader;

    DownloadTask(HttpDownloader downloader) {
        this.downloader = downloader;
    }
}
