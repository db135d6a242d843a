/*
 * Exposes the configuration endpoints of the API gateway: the app list, fetching and setting the
 * configuration, and push-platform registration. Each method builds a ConfigRetrofitService proxy
 * per call from the Retrofit instance that HttpClient returns for the gateway URL. The async
 * methods queue the call and return null at once, leaving the result to the callback.
 * fetchConfigureSync instead blocks on execute and returns the body directly. No state is kept
 * between calls; every method repeats the URL lookup and the proxy creation.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.ConfigureKt;
import com.ixtero.android.biz.serviceprovider.ConfigureProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListResProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;
import com.ixtero.android.retrofitnetwork.interfaceservice.ConfigRetrofitService;

import java.io.IOException;

import retrofit2.Callback;

public class ConfigureRetrofitProviderImpl implements ConfigureProvider {
    @Override
    public FetchAppListResProto.FetchAppListRes fetchAppList(FetchAppListReqProto.FetchAppListReq req,
                                                             Callback<FetchAppListResProto.FetchAppListRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ConfigureRetrofitProviderImpl.class.getName())
                .create(ConfigRetrofitService.class)
                .fetchAppList(req)
                .enqueue(callback);
        // Null is the only value returned here. Callers must read the FetchAppListRes in
        // callback.onResponse.
        return null;
    }

    @Override
    public ConfigureResProto.ConfigureRes fetchConfigure(ConfigureReqProto.ConfigureReq req,
                                                         Callback<ConfigureResProto.ConfigureRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ConfigureRetrofitProviderImpl.class.getName())
                .create(ConfigRetrofitService.class)
                .fetchConfigure(req)
                .enqueue(callback);
        return null;
    }

    /**
     * This method blocks until the HTTP exchange completes. On Android, running network I/O on the
     * main thread throws, so callers need a background thread. On success it returns the parsed
     * body. For a non-2xx reply Retrofit's body() is null, so null is returned. If execute throws
     * IOException, it returns the empty ConfigureRes built first.
     */
    @Override
    public ConfigureResProto.ConfigureRes fetchConfigureSync(ConfigureReqProto.ConfigureReq req) {
        // This is the fallback for an IOException only. Any exchange that completes overwrites it,
        // even when the body is null.
        ConfigureResProto.ConfigureRes res = new ConfigureResProto.ConfigureRes();
        // Only IOException is caught. A RuntimeException from getRetrofit, create or execute
        // reaches the caller.
        try {
            // getClass().getName() equals the ConfigureRetrofitProviderImpl.class.getName() used
            // by the other methods, unless this is called on a subclass instance.
            res = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(ConfigRetrofitService.class)
                    .fetchConfigure(req)
                    .execute()
                    .body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public RegistPushPlatformResProto.RegistPushPlatformRes registPushPlatform(RegistPushPlatformReqProto.RegistPushPlatformReq req,
                                                                               Callback<RegistPushPlatformResProto.RegistPushPlatformRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ConfigureRetrofitProviderImpl.class.getName())
                .create(ConfigRetrofitService.class)
                .registPushPlatform(req)
                .enqueue(callback);
        return null;
    }

    @Override
    public ConfigureSetResProto.ConfigureSetRes setConfigure(ConfigureSetReqProto.ConfigureSetReq req,
                                                             Callback<ConfigureSetResProto.ConfigureSetRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ConfigureRetrofitProviderImpl.class.getName())
                .create(ConfigRetrofitService.class)
                .setConfigure(req)
                .enqueue(callback);
        return null;
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return ConfigureKt.getServiceType(this);
    }
}
