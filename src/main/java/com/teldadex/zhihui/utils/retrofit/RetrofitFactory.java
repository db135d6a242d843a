package com.teldadex.zhihui.utils.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.SDKSharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app's own server calls (RetrofitService). Plain String bodies go through the
 * scalars converter, everything else through Gson. Callbacks run on the main thread, as Retrofit
 * does on Android by itself. A call that names no token carries the logged-in account's (the
 * server knows its caller by it).
 */
public class RetrofitFactory {
    private static final long TIMEOUT_SECONDS = 30;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                String token = SDKSharedPreferences.getInstance().getAccessToken();
                boolean add = chain.request().header("token") == null && token != null && !token.isEmpty();
                return chain.proceed(add ? chain.request().newBuilder().header("token", token).build() : chain.request());
            })
            .build();

    /**
     * baseUrl ends with "/", e.g. "http://host:port/".
     */
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
