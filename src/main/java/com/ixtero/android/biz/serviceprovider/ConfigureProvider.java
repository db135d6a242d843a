/*
 * Declares the configuration calls on the gateway: fetching the app list, reading and setting
 * configuration, and registering a push platform. Each call pairs a request proto with its
 * matching reply proto. All but one take a callback and also declare the reply as the return type.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListResProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;

import retrofit2.Callback;

public interface ConfigureProvider extends ApiGatewayServiceProvider {
       FetchAppListResProto.FetchAppListRes fetchAppList(FetchAppListReqProto.FetchAppListReq fetchAppListReq, Callback<FetchAppListResProto.FetchAppListRes> callback);

       ConfigureResProto.ConfigureRes fetchConfigure(ConfigureReqProto.ConfigureReq configureReq, Callback<ConfigureResProto.ConfigureRes> callback);

       /**
        * Takes no callback, so its reply can come back only as the return value, unlike
        * fetchConfigure, which takes the same request type.
        */
       ConfigureResProto.ConfigureRes fetchConfigureSync(ConfigureReqProto.ConfigureReq configureReq);

       RegistPushPlatformResProto.RegistPushPlatformRes registPushPlatform(RegistPushPlatformReqProto.RegistPushPlatformReq registPushPlatformReq, Callback<RegistPushPlatformResProto.RegistPushPlatformRes> callback);

       /**
        * Setting uses its own request and reply types, separate from the ConfigureReq and
        * ConfigureRes used to read.
        */
       ConfigureSetResProto.ConfigureSetRes setConfigure(ConfigureSetReqProto.ConfigureSetReq configureSetReq, Callback<ConfigureSetResProto.ConfigureSetRes> callback);
}
