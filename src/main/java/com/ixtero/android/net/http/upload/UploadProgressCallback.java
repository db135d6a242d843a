/*
 * Passes multipart upload progress to the UploadResponseHandler's callback. The HTTP result is
 * handled by UploadResultCallback, so onResult and onFailure here do nothing.
 */
package com.ixtero.android.net.http.upload;

import retrofit2.Call;
import retrofit2.Response;

import com.ixtero.android.net.http.HttpCallback;
import com.ixtero.android.net.http.HttpResult;

class UploadProgressCallback extends HttpCallback<HttpResult> {

    final UploadResponseHandler handler;

    UploadProgressCallback(UploadResponseHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        super.onProgress(bytesRead, contentLength);
        // The arguments are swapped: the callback takes the content length first, then the bytes
        // read.
        handler.callback.onUploadProgress(contentLength, bytesRead);
    }

    @Override
    public void onResult(Call<HttpResult> call, Response<HttpResult> response) {

    }

    @Override
    public void onFailure(Call<HttpResult> call, Throwable t) {

    }

}
