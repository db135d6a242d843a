package com.ixtero.android.net.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that also hears the upload progress of a ProgressRequestBody. Every reply,
 * successful or not, is handed to onResult.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResult(call, response);
    }

    public abstract void onResult(Call<T> call, Response<T> response);

    /**
     * Called from the writing thread each time a chunk of the body has been sent.
     */
    public void onProgress(long bytesWritten, long contentLength) {
    }
}
