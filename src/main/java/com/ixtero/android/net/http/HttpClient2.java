package com.ixtero.android.net.http;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Multipart uploads to a full URL given by the server. Part keys are written into the part's
 * Content-Disposition name as they are, so a key may carry its own filename.
 */
public final class HttpClient2 {

    private static final OkHttpClient client = new OkHttpClient();

    private HttpClient2() {
    }

    interface UploadService {
        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Header("token") String token, @PartMap Map<String, RequestBody> params);
    }

    /**
     * Posts params to url, sending authToken in the "token" header. A 2xx reply is parsed from JSON
     * into clazz and given to onSuccess; any other reply, a parse failure or a transport failure
     * calls onError. onFinish follows in every case.
     */
    public static <T> void upload(String authToken, String url, Map<String, RequestBody> params,
                                  final Class<T> clazz, final ResponseCallback<T> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .client(client)
                .build();
        retrofit.create(UploadService.class).upload(url, authToken, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                T result = null;
                boolean parsed = false;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        result = new Gson().fromJson(response.body().string(), clazz);
                        parsed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (parsed) {
                    callback.onSuccess(result);
                } else {
                    callback.onError();
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError();
                callback.onFinish();
            }
        });
    }

    public abstract static class ResponseCallback<T> {

        protected final Context context;

        public ResponseCallback(Context context) {
            this.context = context;
        }

        public abstract void onSuccess(T result);

        public abstract void onError();

        public abstract void onFinish();
    }
}
