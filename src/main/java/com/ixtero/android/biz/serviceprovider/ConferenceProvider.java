/*
 * Declares one gateway call that creates an immediate conference, with both its return type and
 * its callback typed as MeetingResponse.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;

import retrofit2.Callback;

public interface ConferenceProvider extends ApiGatewayServiceProvider {
       MeetingResponse createImmediateConference(MeetingReq meetingReq, Callback<MeetingResponse> callback);
}
