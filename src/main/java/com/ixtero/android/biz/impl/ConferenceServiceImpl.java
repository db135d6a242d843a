/*
 * Creates an immediate conference through the conference provider and reports the outcome into the
 * caller's InvocationTx, which is taken before the asynchronous call. A response without an error
 * body becomes result code 200 with the response body as result. An error body or a transport
 * failure becomes result code -1. The method itself returns no future, so callers see the outcome
 * only through the transaction.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.conference.ConferenceService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceServiceImpl extends TransactionHolder implements ConferenceService {
    /**
     * 创建会议
     */
    @Override
    public InvocationFuture<MeetingResponse> createMeeting(MeetingReq req) {
        final InvocationTx tx = TransactionHolder.getInvocationTx();
        ServiceRegistry.getConferenceProvider().createImmediateConference(req, new Callback<MeetingResponse>() {
            @Override
            public void onResponse(Call<MeetingResponse> call, Response<MeetingResponse> response) {
                // Only an error body marks failure here; the body is passed on as the result even
                // if it is null.
                if (null != response && null == response.errorBody()) {
                    tx.setResultCode(200).setResult(response.body()).processResult();
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<MeetingResponse> call, Throwable t) {
                tx.setResultCode(-1).processResult();
            }
        });
        return null;
    }
}
