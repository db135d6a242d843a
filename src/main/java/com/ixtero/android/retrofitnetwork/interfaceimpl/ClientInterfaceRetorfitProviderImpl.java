/*
 * Sends client-level requests, a password change and a custom command, to the API gateway. Each
 * call gets a Retrofit instance for the gateway URL from the HttpClient singleton, builds a
 * ClientRetrofitService proxy and queues the request, so the outcome reaches the caller only
 * through its callback.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.ClientInterfaceKt;
import com.ixtero.android.biz.serviceprovider.ClientInterfaceProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdReqProto;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdResProto;
import com.ixtero.android.retrofitnetwork.entity.CustomCmdReq;
import com.ixtero.android.retrofitnetwork.interfaceservice.ClientRetrofitService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ClientInterfaceRetorfitProviderImpl implements ClientInterfaceProvider {
    @Override
    public ChangePasswdResProto.ChangePasswdRes changePasswd(ChangePasswdReqProto.ChangePasswdReq req,
            Callback<ChangePasswdResProto.ChangePasswdRes> callback) {
        // There is no try block here, so an exception from the URL lookup, getRetrofit or create
        // is thrown to the caller. Network and conversion failures instead go to
        // callback.onFailure.
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ClientInterfaceRetorfitProviderImpl.class.getName())
                .create(ClientRetrofitService.class)
                .changePasswd(req)
                .enqueue(callback);
        // This method always returns null. The ChangePasswdRes is delivered only to the callback,
        // after this method has returned.
        return null;
    }

    @Override
    public void customCmd(CustomCmdReq req, Callback<ResponseBody> callback) {
        try {
            HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(),
                    getClass().getName())
                    .create(ClientRetrofitService.class).customCmd(req)
                    .enqueue(callback);
        } catch (Exception e) {
            // Setup exceptions are printed and swallowed, so in that case the callback is never
            // invoked at all.
            e.printStackTrace();
        }
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return ClientInterfaceKt.getServiceType(this);
    }
}
