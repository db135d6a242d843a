/*
 * Permission callback for the video-call choice. A grant asks the owning VoiceCallAction to start
 * a call of type 2. A denial shows that action's authorization dialog.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

class VideoCallPermissionListener implements PermissionUtils.FullCallback {
    final VoiceCallAction voiceCallAction;

    VideoCallPermissionListener(VoiceCallAction voiceCallAction) {
        this.voiceCallAction = voiceCallAction;
    }

    @Override
    public void onDenied(List<String> deniedForever, List<String> denied) {
        // Only the first denied permission is passed to the dialog.
        voiceCallAction.authorizeDialog(denied.get(0));
    }

    @Override
    public void onGranted(List<String> granted) {
        voiceCallAction.startCall(2);
    }
}
