/*
 * Builds and caches Retrofit instances over OkHttp for the SDK's HTTP calls. A singleton holds a
 * default base URL and two caches keyed by base URL, and the gateway Retrofits are cached in
 * ApiGatewayUtils. Each public getter picks a client variant: with or without the token headers,
 * with or without ResponseInterceptor and LogResponseInterceptor, and with a Gson or a scalars
 * converter. In getRetrofit, getNRetrofit and getRetrofitNotoken, passing CONN_TIME returns a
 * cached instance, while any other timeout builds a new uncached Retrofit whose connect and read
 * timeouts take that value.
 */
package com.ixtero.android.retrofitnetwork;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.retrofitnetwork.intercepter.LogResponseInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.RequestInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.ResponseInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.RetryInterceptor;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The private constructor and getInstance keep a single shared instance, and with it a single pair
 * of caches.
 */
public class HttpClient {


    private HttpClient() {
    }

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile HttpClient instance;

    /**
     * Used in place of any null or empty baseUrl passed to the getters; changing it affects only
     * later calls, and cached Retrofits keep their own URL.
     */
    private String defaultBaseUrl = "";

    /**
     * retrofitMap caches the no-token scalars Retrofits, and NRetrofitMap caches the token Gson
     * Retrofits that have no ResponseInterceptor; both are keyed by base URL and used only for the
     * default timeout.
     */
    private ConcurrentHashMap<String, Retrofit> retrofitMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Retrofit> NRetrofitMap = new ConcurrentHashMap<>();


    // Callbacks run on the main thread, as Retrofit does on Android by itself.
    private Retrofit.Builder createApiBuilder(OkHttpClient client) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//gson解析器
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(client);
    }

    /**
     * The scalars converter hands bodies back as String or boxed primitives rather than Gson
     * objects.
     */
    private Retrofit.Builder createApiBuilderString(OkHttpClient client) {
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())//字符串解析器
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(client);
    }


    /**
     * All values are in milliseconds, 30 000 for 30 s and 10 000 for 10 s. CONN_TIME also serves
     * as the marker the getters compare conn_time against to choose between the cache and a new
     * client.
     */
    public static final long CONN_TIME = 30 * 1000; // 连接时间
    public static final long SMALL_CONN_TIME = 10 * 1000;
    public static final long READ_TIME = 30 * 1000; // 读时间
    public static final long WRITE_TIME = 30 * 1000; // 写时间

    private OkHttpClient.Builder createClient() {
        // Each client gets its own RetryInterceptor: 3 executions spaced 3000 ms apart.
        RetryInterceptor retryInterceptor = new RetryInterceptor.Builder()
                .executionCount(3)// 最大重试次数是3次
                .retryInterval(3 * 1000)// 重试间隔是3s
                .build();

        // OkHttp runs application interceptors in the order added, so RequestInterceptor, then
        // retry, then the token headers; interceptors the getters add later run after these,
        // nearer the network.
        return new OkHttpClient.Builder()
                .connectTimeout(CONN_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(retryInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The three headers are added only when a token exists, and loginServer
                        // falls back to an empty value when there is no login info; without a
                        // token the request passes through unchanged.
                        if (!TextUtils.isEmpty(AuthSession.getToken())) {
                            Request newRequest = chain.request().newBuilder().addHeader("token", AuthSession.getToken())
                                    .addHeader("clientType", String.valueOf(SDKGlobal.getSDKOption().clientType))
                                    .addHeader("loginServer", SDKGlobal.getLoginInfo() == null ? "" : SDKGlobal.getLoginInfo().getServer())
                                    .build();
                            return chain.proceed(newRequest);
                        } else {
                            return chain.proceed(chain.request());
                        }
                    }
                });
    }

    /**
     * Same timeouts and first two interceptors as createClient, but without the token header
     * interceptor.
     */
    private OkHttpClient.Builder createClientNoToken() {
        RetryInterceptor retryInterceptor = new RetryInterceptor.Builder()
                .executionCount(3)// 最大重试次数是3次
                .retryInterval(3 * 1000)// 重试间隔是3s
                .build();

        return new OkHttpClient.Builder()
                .connectTimeout(CONN_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(retryInterceptor);
    }


    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    /**
     * Passing CONN_TIME always sends this overload to the gateway cache in ApiGatewayUtils.
     */
    public Retrofit getRetrofit(String baseUrl, @NonNull String serviceName) {
        return getRetrofit(baseUrl, CONN_TIME, serviceName);
    }

    /**
     * Builds a new client and Retrofit on every call, without ResponseInterceptor or
     * LogResponseInterceptor. A timeout other than CONN_TIME overrides connect and read only, and
     * write stays at 30 s.
     */
    public Retrofit getDownloadRetrofit(String baseUrl, long conn_time) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }
        OkHttpClient.Builder builder = createClient();

        if (CONN_TIME != conn_time) {
            builder
                    .connectTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .readTimeout(conn_time, TimeUnit.MILLISECONDS);
        }
        return createApiBuilder(builder.build())
                .baseUrl(baseUrl)
                .build();
    }


    /**
     * A non-default conn_time gives a new uncached Retrofit with both response interceptors. With
     * the default, the lookup uses baseUrl unchanged as the key, and the result is null for a
     * serviceName that ServiceRegistry did not list.
     */
    public Retrofit getRetrofit(String baseUrl, long conn_time, @NonNull String serviceName) {

        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }
        if (CONN_TIME != conn_time) {
            OkHttpClient builder = createClient()
                    .addInterceptor(new ResponseInterceptor())
                    .addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .readTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .build();
            return createApiBuilder(builder)
                    .baseUrl(baseUrl)
                    .build();
        } else {
            return ApiGatewayUtils.getApiGatewayRetroft(baseUrl, serviceName);
        }

    }

    /**
     * Token client with LogResponseInterceptor but no ResponseInterceptor; only the
     * default-timeout instance is cached, under the base URL.
     */
    public Retrofit getNRetrofit(String baseUrl, long conn_time) {

        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }
        Retrofit retrofit;
        if (CONN_TIME != conn_time) {
            OkHttpClient builder = createClient()
                    .addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .readTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = createApiBuilder(builder)
                    .baseUrl(baseUrl)
                    .build();
            return retrofit;
        } else {
            retrofit = NRetrofitMap.get(baseUrl);
            if (retrofit == null) {
                retrofit = createApiBuilder(createClient().addInterceptor(new LogResponseInterceptor()).build())
                        .baseUrl(baseUrl)
                        .build();
                NRetrofitMap.put(baseUrl, retrofit);
            }
        }
        return retrofit;
    }

    /**
     * No token headers and a scalars converter, so callers get raw strings. The cached default
     * variant adds ResponseInterceptor, and the custom-timeout variant does not.
     */
    public Retrofit getRetrofitNotoken(String baseUrl, long conn_time) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }
        if (CONN_TIME != conn_time) {
            OkHttpClient builder = createClientNoToken()
                    .addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .readTimeout(conn_time, TimeUnit.MILLISECONDS)
                    .build();
            return createApiBuilderString(builder)
                    .baseUrl(baseUrl)
                    .build();
        }
        Retrofit retrofit;
        retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = createApiBuilderString(createClientNoToken().addInterceptor(new ResponseInterceptor()).addInterceptor(new LogResponseInterceptor()).build())
                    .baseUrl(baseUrl)
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Always builds a new instance and keeps it nowhere; ApiGatewayUtils holds the references. A
     * null baseUrl throws NullPointerException at endsWith.
     */
    public Retrofit createRetroft(String baseUrl) {
        if (!baseUrl.endsWith("/")) { //若返回的信息没有”/“会造成retrofit创建异常
            baseUrl += "/";
        }
        return createApiBuilder(createClient()
                .addInterceptor(new ResponseInterceptor()).addInterceptor(new LogResponseInterceptor())
                .build())
                .baseUrl(baseUrl)
                .build();
    }


    public String getDefaultBaseUrl() {
        return defaultBaseUrl;
    }

    public void setDefaultBaseUrl(String defaultBaseUrl) {
        this.defaultBaseUrl = defaultBaseUrl;
    }
}
