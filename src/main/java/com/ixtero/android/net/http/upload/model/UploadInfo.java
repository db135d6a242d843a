/*
 * Holds Uploader's inputs for one file: the credential token, the bucket and object that form the
 * destination path, and the md5 sent with the file. These four are fixed at construction, while
 * the MIME type is set afterwards and may stay null.
 */
package com.ixtero.android.net.http.upload.model;

/**
 * What Uploader needs to send one file: the credential, where the file goes and its checksum.
 */
public class UploadInfo {
    private final String token;
    private final String bucket;
    private final String object;
    private final String md5;
    /**
     * Uploader sends application/octet-stream when this is null or empty.
     */
    private String mimeType;

    public UploadInfo(String token, String bucket, String object, String md5) {
        this.token = token;
        this.bucket = bucket;
        this.object = object;
        this.md5 = md5;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
