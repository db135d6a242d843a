/*
 * Receives an upload's progress, completed URL, numeric error code or plain failure.
 */
package com.ixtero.android.net.http.upload;

public interface UploadCallback<T> {

    void onUploadProgress(long total, long current);

    void onCompleted(String url);

    void onResponseError(int errorCode);

    void onFailed();
}
