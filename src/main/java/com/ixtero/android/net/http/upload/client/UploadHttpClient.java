package com.ixtero.android.net.http.upload.client;

import okhttp3.OkHttpClient;

/**
 * The HTTP client Uploader sends files with; one is shared through UploadManager.getHttpHelper.
 */
public class UploadHttpClient {

    private final OkHttpClient client = new OkHttpClient();

    public OkHttpClient getClient() {
        return client;
    }
}
