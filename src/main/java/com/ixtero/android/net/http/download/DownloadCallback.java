package com.ixtero.android.net.http.download;

/**
 * Events of one DownloadRequest. Every request for the same file shares one download, and each
 * event of that download reaches all of them.
 */
public interface DownloadCallback {
    void onStart();

    /**
     * Bytes an earlier, interrupted download left, from which this one goes on.
     */
    default void setOffset(long offset) {
    }

    /**
     * Bytes of the file received so far.
     */
    void onTransferProgress(long progress);

    void onCompleted();

    /**
     * The request was cancelled.
     */
    default void onCanceled() {
    }

    /**
     * Told by DownloadManager.cancelAll, after onCanceled.
     */
    void onFailed();

    /**
     * The download failed; error tells why.
     */
    void onError(String error);
}
