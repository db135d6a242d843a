/*
 * Common event plus a device-ready flag, which starts false and changes only through
 * setDeviceIsReady after construction.
 */
package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    private boolean isDeviceReady = false;

    public AVChatCalleeAckEvent(AVChatEventType event, AVChatData data) {
        super(event, data);
    }

    public boolean isDeviceReady() {
        return isDeviceReady;
    }

    public void setDeviceIsReady(boolean isDeviceReady) {
        this.isDeviceReady = isDeviceReady;
    }
}
