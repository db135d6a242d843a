package com.ixtero.android.net.http.upload.model;

/**
 * Why an upload failed: the HTTP status of the reply, or 408 when no reply came.
 */
public class UploadError {
    private final int code;

    public UploadError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
