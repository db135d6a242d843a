/*
 * Configuration and app-setup calls. Each method posts its request object as the body and returns
 * a Call whose response the converter of the Retrofit instance parses.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListResProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * fetchAppList and registPushPlatform post under /v1/auth, not /v1/configure, so moving these
 * methods must keep their paths. Every path starts with a slash and so resolves from the host root
 * of the base URL.
 */
public interface ConfigRetrofitService {

    //客户端获取配置信息
    @POST("/v1/configure/fetchconfigure")
    Call<ConfigureResProto.ConfigureRes> fetchConfigure(@Body ConfigureReqProto.ConfigureReq configureReq);
    //设置配置信息
    @POST("/v1/configure/setconfigure")
    Call<ConfigureSetResProto.ConfigureSetRes> setConfigure(@Body ConfigureSetReqProto.ConfigureSetReq configureSetReq);
    //拉取应用列表
    @POST("/v1/auth/fetchapplist")
    Call<FetchAppListResProto.FetchAppListRes> fetchAppList(@Body FetchAppListReqProto.FetchAppListReq fetchAppListReq);
    //注册推送平台
    @POST("/v1/auth/registpushplatform")
    Call<RegistPushPlatformResProto.RegistPushPlatformRes> registPushPlatform(@Body RegistPushPlatformReqProto.RegistPushPlatformReq registPushPlatformReq);


}
