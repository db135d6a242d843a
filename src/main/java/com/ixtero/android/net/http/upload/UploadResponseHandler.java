/*
 * Handles the reply to an UploadRequest. On code 0 with a URL, it asks that server whether the
 * file already exists and, if it does not, posts it as multipart form data with progress
 * reporting. Otherwise it reports the reply code as an error.
 */
package com.ixtero.android.net.http.upload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.request.timed.TimedRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.http.HttpClient2;
import com.ixtero.android.net.http.HttpResult;
import com.ixtero.android.net.http.ProgressRequestBody;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class UploadResponseHandler extends TimedRequest {

    final UploadManager manager;
    final String streamId;
    final String md5;
    final File file;
    final UploadCallback callback;
    final String displayName;

    UploadResponseHandler(UploadManager manager, BaseRequest req, String streamId, String md5, File file, UploadCallback callback, String displayName) {
        super(req);
        this.manager = manager;
        this.streamId = streamId;
        this.md5 = md5;
        this.file = file;
        this.callback = callback;
        this.displayName = displayName;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onResponse(Response res) {
        super.onResponse(res);
        final String link = ((UploadResponse) res).getNosUrl();
        // The reply's bucket field is used as the auth token for the HTTP upload.
        final String authToken = ((UploadResponse) res).getBucket();

        if (!TextUtils.isEmpty(link) && ((UploadResponse) res).getCode() == 0) {
            // For example, stream id jsi_123, md5 abc and file photo.png give the file key
            // jsi_123abc.png. When check_file_exist is appended, a slash is added only if the link
            // lacks one.
            String fileKey = this.streamId + this.md5 + manager.getExtension(this.file.getName());
            String url = link + (link.endsWith("/") ? "check_file_exist" : "/check_file_exist");
            // A blocking HTTP call made on whichever thread delivers onResponse.
            boolean isExist = this.manager.checkFileExist(url, this.md5, this.streamId);

            // Check if the file exists
            if (isExist) {
                // A file already on the server completes with the stream id, and nothing is sent.
                this.callback.onCompleted(streamId);
            } else {
                Map<String, RequestBody> params = new HashMap<>();
                MediaType mediaType = MediaType.parse("application/octet-stream");
                RequestBody requestBody = RequestBody.create(mediaType, this.file);
                UploadProgressCallback progressCallback = new UploadProgressCallback(UploadResponseHandler.this);
                // Wrapping the file body makes progress events reach UploadProgressCallback.
                requestBody = new ProgressRequestBody<>(requestBody, progressCallback);
                // The part name is the file key, while the header's file name is the local file
                // name.
                String key = fileKey + "\"; filename=\"" + this.file.getName();
                params.put(key, requestBody);
                UploadManager.addPart(params, "streamid", this.streamId);
                UploadManager.addPart(params, "auth_token", authToken);
                UploadManager.addPart(params, "md5", this.md5);
                String fileTitle = (this.displayName != null) ? this.displayName : fileKey;
                // The display name defaults to the file key and is URL-encoded.
                fileTitle = URLEncoder.encode(fileTitle);
                UploadManager.addPart(params, "displayname", fileTitle);
                HttpClient2.upload(authToken, link, params, HttpResult.class, new UploadResultCallback(UploadResponseHandler.this, SDKGlobal.getContext()));
            }
        } else {
            if (this.callback != null) {
                this.callback.onResponseError(((UploadResponse) res).getCode());
            }
        }
    }

}
