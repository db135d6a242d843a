// Stand-in for the TRTC meeting module (Tencent's media engine and cloud can't run here): the login with a
// user signature succeeds (code 0), one without fails; no media.
package com.tencent.liteav.meeting.model;

import android.content.Context;
import android.text.TextUtils;

public class TRTCMeeting {
    private static final TRTCMeeting INSTANCE = new TRTCMeeting();

    public static TRTCMeeting sharedInstance(Context context) {
        return INSTANCE;
    }

    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        boolean ok = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig);
        callback.onCallback(ok ? 0 : -1, ok ? "login success" : "userSig is empty");
    }
}
