/*
 * Reads organization data from the API gateway: department lists, user-info lists and
 * searchContract results. Each comes as an async variant, which enqueues and returns null, and a
 * Sync variant, which executes on the calling thread and returns the body. Paired variants call
 * the same OrganizationRetrofitService method, so their request and response types match. Each
 * call looks up the gateway URL and builds a fresh service proxy from the HttpClient singleton;
 * this class holds no state.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.OrganizationKt;
import com.ixtero.android.biz.serviceprovider.OrganizationProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractReqProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractResProto;
import com.ixtero.android.retrofitnetwork.interfaceservice.OrganizationRetrofitService;

import java.io.IOException;

import retrofit2.Callback;

public class OrganizationRetrofitProviderImpl implements OrganizationProvider {
    @Override
    public FetchDepartResProto.FetchDepartRes fetchDepartList(FetchDepartReqProto.FetchDepartReq req,
                                                              Callback<FetchDepartResProto.FetchDepartRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), OrganizationRetrofitProviderImpl.class.getName())
                .create(OrganizationRetrofitService.class)
                .fetchDepartList(req)
                .enqueue(callback);
        // This always returns null. The FetchDepartRes is available only in the callback.
        return null;
    }

    /**
     * Blocking twin of fetchDepartList. It returns the parsed body, or null for a non-2xx reply
     * because Retrofit's body() is null then. If execute throws IOException, it returns the empty
     * FetchDepartRes built below.
     */
    @Override
    public FetchDepartResProto.FetchDepartRes fetchDepartListSync(FetchDepartReqProto.FetchDepartReq req) {
        FetchDepartResProto.FetchDepartRes res = new FetchDepartResProto.FetchDepartRes();
        try {
            res = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(OrganizationRetrofitService.class)
                    .fetchDepartList(req)
                    .execute()
                    .body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Async user-info fetch. Exceptions thrown while building the call are not caught and reach
     * the caller.
     */
    @Override
    public FetchUserInfoResProto.FetchUserInfoRes fetchUserInfoList(FetchUserInfoReqProto.FetchUserInfoReq req,
                                                                    Callback<FetchUserInfoResProto.FetchUserInfoRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), OrganizationRetrofitProviderImpl.class.getName())
                .create(OrganizationRetrofitService.class)
                .fetchUserInfoList(req)
                .enqueue(callback);

        return null;
    }

    /**
     * Same outcomes as fetchDepartListSync: a parsed FetchUserInfoRes, null for a non-2xx reply,
     * or an empty instance after an IOException. The caller receives that empty instance as a
     * normal return value.
     */
    @Override
    public FetchUserInfoResProto.FetchUserInfoRes fetchUserInfoListSync(FetchUserInfoReqProto.FetchUserInfoReq req) {
        FetchUserInfoResProto.FetchUserInfoRes res = new FetchUserInfoResProto.FetchUserInfoRes();
        try {
            res = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(OrganizationRetrofitService.class)
                    .fetchUserInfoList(req)
                    .execute()
                    .body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public SearchContractResProto.SearchContractRes searchContract(SearchContractReqProto.SearchContractReq req,
                                                                   Callback<SearchContractResProto.SearchContractRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), OrganizationRetrofitProviderImpl.class.getName())
                .create(OrganizationRetrofitService.class)
                .searchContract(req)
                .enqueue(callback);

        return null;
    }

    /**
     * Runs searchContract on the calling thread, which must be allowed to block. Only IOException
     * is caught, and it yields the empty SearchContractRes.
     */
    @Override
    public SearchContractResProto.SearchContractRes searchContractSync(SearchContractReqProto.SearchContractReq req) {
        SearchContractResProto.SearchContractRes res = new SearchContractResProto.SearchContractRes();
        try {
            res = HttpClient.getInstance()
                    .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), getClass().getName())
                    .create(OrganizationRetrofitService.class)
                    .searchContract(req)
                    .execute()
                    .body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return OrganizationKt.getServiceType(this);
    }
}
