/*
 * Sends a request to create an immediate conference to the API gateway, using a
 * ConferenceRetroiftService proxy built from the HttpClient singleton's Retrofit instance, and
 * reports its service type through ConferenceKt.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.ConferenceKt;
import com.ixtero.android.biz.serviceprovider.ConferenceProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;
import com.ixtero.android.retrofitnetwork.interfaceservice.ConferenceRetroiftService;

import retrofit2.Callback;

public class ConFerenceRetrofitProviderImpl implements ConferenceProvider {
    @Override
    public MeetingResponse createImmediateConference(MeetingReq req, Callback<MeetingResponse> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), ConFerenceRetrofitProviderImpl.class.getName())
                .create(ConferenceRetroiftService.class).createImmediateConference(req)
                .enqueue(callback);
        // This method always returns null, and the MeetingResponse arrives later through the
        // callback. Nothing is caught here, so setup exceptions propagate to the caller.
        return null;
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return ConferenceKt.getServiceType(this);
    }
}
