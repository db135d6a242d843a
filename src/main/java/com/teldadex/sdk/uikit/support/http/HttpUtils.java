package com.teldadex.sdk.uikit.support.http;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The UI kit's plain HTTP calls (OkHttp): a GET or a form POST, answered on the main thread.
 */
public class HttpUtils {

    public interface HttpCallback {
        /**
         * The body and the HTTP status, or (null, 0, the failure) when no answer came.
         */
        void onResponse(String result, int errorCode, Throwable exception);
    }

    private static final HttpUtils instance = new HttpUtils();

    private OkHttpClient client;
    private Handler mainHandler;

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * Makes the client and the main-thread handler on the first call.
     */
    public synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Sends the params in the query when get is true, else as a form POST, with the given headers.
     */
    public void request(String url, Map<String, String> headers, Map<String, String> params, boolean get,
                        HttpCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (get) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                } else {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        if (!get) {
            request.post(form.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onResponse(null, 0, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    mainHandler.post(() -> callback.onResponse(body, response.code(), null));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
