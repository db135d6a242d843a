/*
 * A single endpoint that posts a MeetingReq and parses the reply as MeetingResponse through the
 * Retrofit instance's converter.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConferenceRetroiftService {
    @POST("/v1/ucav/meeting/createimmediateconference")
    Call<MeetingResponse> createImmediateConference(@Body MeetingReq meetingReq);
}
