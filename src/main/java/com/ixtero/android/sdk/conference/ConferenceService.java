package com.ixtero.android.sdk.conference;

import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;
import com.ixtero.android.sdk.InvocationFuture;

/**
 * 会议服务
 */
public interface ConferenceService {
    /**
     * 视频会议创建
     */
    InvocationFuture<MeetingResponse> createMeeting(MeetingReq meetingReq);

}
