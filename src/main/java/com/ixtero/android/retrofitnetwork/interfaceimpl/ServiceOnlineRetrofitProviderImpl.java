/*
 * Implements the online customer-service provider by turning each request object into a Retrofit
 * call against the API gateway. Every method gets a Retrofit instance from the HttpClient
 * singleton, passing the gateway URL and a class name. It then creates a
 * ServiceOnlineRetrofitService proxy and builds the matching call. Most methods enqueue that call
 * with the caller's Callback; fetchQueueSync instead executes it on the calling thread. No state
 * is kept between calls, and each invocation builds a new Call, so Retrofit's rule that a Call
 * runs only once never spans two invocations.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.ServiceOnlineKt;
import com.ixtero.android.biz.serviceprovider.ServiceOnlineProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.SessionResponse;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;
import com.ixtero.android.retrofitnetwork.interfaceservice.ServiceOnlineRetrofitService;

import java.io.IOException;

import retrofit2.Callback;

/**
 * 在线客服实现类
 */
public class ServiceOnlineRetrofitProviderImpl implements ServiceOnlineProvider {

    /**
     * Returns as soon as the request is queued. The FetchQueuesRes arrives later through
     * callback.onResponse, or through callback.onFailure on a network error; fetchQueueSync sends
     * the same request and blocks instead.
     */
    @Override
    public void fetchQueue(FetchQueuesReq data, Callback<FetchQueuesRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .fetchQueue(data)
                .enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response arrives or an I/O failure occurs, so it must
     * run off the Android main thread, where network access is rejected.
     */
    @Override
    public FetchQueuesRes fetchQueueSync(FetchQueuesReq data) {
        // Returned as it is only when execute() throws IOException, so a network failure gives the
        // caller null, the same as a non-2xx response.
        FetchQueuesRes fetchQueuesRes = null;
        // The second argument passed to getRetrofit here is getClass().getName(), while every
        // other method passes the class literal's name. For a subclass instance these two give
        // different strings.
        try {
            // Retrofit's body() is null for a non-2xx response, so in that case the method returns
            // null as well.
            fetchQueuesRes = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(ServiceOnlineRetrofitService.class)
                    .fetchQueue(data)
                    .execute()
                    .body();
        } catch (IOException e) {
            // No exception reaches the caller; after an IOException the only sign is the null
            // result.
            e.printStackTrace();
        }
        return fetchQueuesRes;
    }

    /**
     * Follows the same asynchronous pattern as fetchQueue, sending a FetchQueuingCustomersReq and
     * delivering a FetchQueuingCustomersRes to callback.
     */
    @Override
    public void fetchQueuingCustomers(FetchQueuingCustomersReq data, Callback<FetchQueuingCustomersRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .fetchQueuingCustomers(data)
                .enqueue(callback);
    }

    /**
     * invite, quitSession, takeChatingCustomer, takeQueuingCustomer and transfer all take an
     * AgentOperateReq and report a SessionResponse, so one callback type serves all five.
     * inviteApply and transferApply take an AgentCooperateReq instead.
     */
    @Override
    public void invite(AgentOperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .invite(data)
                .enqueue(callback);
    }

    @Override
    public void inviteApply(AgentCooperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .inviteApply(data)
                .enqueue(callback);
    }

    @Override
    public void quitSession(AgentOperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .quitSession(data)
                .enqueue(callback);
    }

    /**
     * startSession and stopSession each have their own request type, but they share
     * SessionResponse with the agent operations.
     */
    @Override
    public void startSession(StartSessionReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .startSession(data)
                .enqueue(callback);
    }

    @Override
    public void stopSession(StopSessionReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .stopSession(data)
                .enqueue(callback);
    }

    @Override
    public void takeChatingCustomer(AgentOperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .takeChatingCustomer(data)
                .enqueue(callback);
    }

    @Override
    public void takeQueuingCustomer(AgentOperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .takeQueuingCustomer(data)
                .enqueue(callback);
    }

    /**
     * Nothing here checks data or callback. Retrofit's enqueue rejects a null callback by throwing
     * after the Call has been built but before anything is sent.
     */
    @Override
    public void transfer(AgentOperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .transfer(data)
                .enqueue(callback);
    }

    @Override
    public void transferApply(AgentCooperateReq data, Callback<SessionResponse> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ServiceOnlineRetrofitProviderImpl.class.getName())
                .create(ServiceOnlineRetrofitService.class)
                .transferApply(data)
                .enqueue(callback);
    }

    /**
     * Delegates to ServiceOnlineKt.getServiceType, passing this provider, so the enum value is
     * chosen there and not in this class.
     */
    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return ServiceOnlineKt.getServiceType(this);
    }
}
