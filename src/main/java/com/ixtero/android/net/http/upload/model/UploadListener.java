package com.ixtero.android.net.http.upload.model;

/**
 * Events of one Uploader transfer. Exactly one of onSuccess, onError and onCancel ends it.
 */
public interface UploadListener {

    void onProgress(long byteCount, long totalCount);

    void onError(UploadError e);

    /**
     * A session with which a later upload of the same file could continue.
     */
    void saveSession(String session);

    void onSuccess();

    void onCancel();
}
