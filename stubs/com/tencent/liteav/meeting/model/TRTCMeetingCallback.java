// Stand-in for the TRTC meeting module's callbacks (Tencent's media engine can't run here): an action's result.
package com.tencent.liteav.meeting.model;

public class TRTCMeetingCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
