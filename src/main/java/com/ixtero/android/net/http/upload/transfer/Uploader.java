/*
 * upload builds a file part that reports its progress and puts it, with auth_token and md5, into a
 * multipart form. It posts the form through the client shared by UploadManager and returns a
 * handle at once. The outcome reaches the listener on OkHttp's callback thread. Each handle stays
 * in a shared synchronized set from enqueue until its call ends, so cancelAll can cancel every
 * transfer still in flight.
 */
package com.ixtero.android.net.http.upload.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.android.config.HostConfig;
import com.ixtero.android.net.http.HttpCallback;
import com.ixtero.android.net.http.ProgressRequestBody;
import com.ixtero.android.net.http.upload.UploadManager;
import com.ixtero.android.net.http.upload.model.UploadError;
import com.ixtero.android.net.http.upload.model.UploadInfo;
import com.ixtero.android.net.http.upload.model.UploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one file with a pooled upload credential to https://{upload host}/{bucket}/{object}, the
 * address UploadManager later reports for it. The file goes in one multipart request together with
 * auth_token and md5, as in the other upload path. The whole file is always sent, so the saved
 * session (cache) is not needed to continue.
 */
public final class Uploader {

    /**
     * Each callback removes its own handle before telling the listener, so only unfinished calls
     * remain here.
     */
    private static final Set<UploadHandle> running = Collections.synchronizedSet(new HashSet<UploadHandle>());

    private Uploader() {
    }

    public static UploadHandle upload(Context context, File file, Object transaction, String cache,
                                      UploadInfo info, final UploadListener listener) {
        String mime = TextUtils.isEmpty(info.getMimeType()) ? "application/octet-stream" : info.getMimeType();
        // Only onProgress of this callback is used. onResult and onFailure stay empty because the
        // outcome comes from the OkHttp callback below.
        RequestBody fileBody = new ProgressRequestBody<>(RequestBody.create(MediaType.parse(mime), file),
                new HttpCallback<Object>() {
                    @Override
                    public void onResult(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long contentLength) {
                        // Counts only the file part's bytes. contentLength is the file's length,
                        // not the length of the whole multipart body.
                        listener.onProgress(bytesWritten, contentLength);
                    }
                });
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("auth_token", info.getToken())
                .addFormDataPart("md5", info.getMd5())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url("https://" + HostConfig.getUploadHost() + "/" + info.getBucket() + "/" + info.getObject())
                .post(body)
                .build();

        Call call = UploadManager.getHttpHelper().getClient().newCall(request);
        final UploadHandle handle = new UploadHandle(call);
        // Added before enqueue so that cancelAll on another thread can reach the call as soon as
        // it may start.
        running.add(handle);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(handle);
                // A call cancelled through its handle fails with an IOException. isCanceled
                // separates that case from a network failure, which is reported as 408.
                if (call.isCanceled()) {
                    listener.onCancel();
                } else {
                    listener.onError(new UploadError(408));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                running.remove(handle);
                // The body is never read. Closing it frees the connection, and the status code
                // stays readable afterwards.
                response.close();
                // Only 2xx counts as success. A 403, for example, gives UploadError(403).
                if (response.isSuccessful()) {
                    listener.onSuccess();
                } else {
                    listener.onError(new UploadError(response.code()));
                }
            }
        });
        return handle;
    }

    public static void cancelAll() {
        UploadHandle[] handles;
        // A synchronized set must be locked by hand to be iterated. The handles are cancelled
        // outside the lock because their callbacks remove them from this same set.
        synchronized (running) {
            handles = running.toArray(new UploadHandle[0]);
        }
        for (UploadHandle handle : handles) {
            handle.cancel();
        }
    }
}
