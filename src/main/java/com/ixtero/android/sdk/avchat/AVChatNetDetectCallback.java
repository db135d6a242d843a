package com.ixtero.android.sdk.avchat;

/**
 * The callback handed to AVChatNetDetector.startNetDetect. The detection itself is not in this
 * build, so nothing reports to it.
 */
public interface AVChatNetDetectCallback {
}
