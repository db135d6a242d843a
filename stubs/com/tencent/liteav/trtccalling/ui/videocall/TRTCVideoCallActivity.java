// Stand-in for the TRTC calling module's video call screen (Tencent's media engine can't run
// here): the voice call stand-in's screen under the video call's name; no media.
package com.tencent.liteav.trtccalling.ui.videocall;

import android.content.Context;

import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.trtccalling.model.TRTCCalling;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;

import java.util.Collections;
import java.util.List;

public class TRTCVideoCallActivity extends TRTCAudioCallActivity {

    public static void startCallSomeone(Context context, UserInfo self, List<UserInfo> callees) {
        start(context, TRTCVideoCallActivity.class, "视频通话", TRTCCalling.TYPE_VIDEO_CALL, callees);
    }

    /** Shows a video call that comes in from the caller (the other members are not shown). */
    public static void startBeingCall(Context context, int type, UserInfo self, UserInfo caller, List<UserInfo> others) {
        start(context, TRTCVideoCallActivity.class, "视频来电", 0, Collections.singletonList(caller));
    }
}
