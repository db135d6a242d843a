package com.ixtero.android.net.http.download;

/**
 * Asks DownloadManager to fetch url into the file at path.
 */
public class DownloadRequest {
    private String url;
    private final String path;
    private final DownloadCallback callback;

    public DownloadRequest(String url, String path, DownloadCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The destination path: requests for the same file share one download.
     */
    public String getKey() {
        return path;
    }

    /**
     * Bytes that an earlier, interrupted download of the file left in its partial file; 0 if none.
     */
    public long getSize() {
        return HttpDownloader.partialFile(path).length();
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void cancel() {
        if (callback != null) {
            callback.onCanceled();
        }
    }
}
