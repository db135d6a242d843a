// Stand-in for the TRTC calling module's event listener (Tencent's media engine can't run here): the events
// the calling stand-in raises (onInvited, onCallEnd) and those of the media it has none of.
package com.tencent.liteav.trtccalling.model;

import java.util.List;
import java.util.Map;

public interface TRTCCallingDelegate {
    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();

    void onError(int errCode, String errMsg);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);
}
