package com.ixtero.android.sdk.avchat;

/**
 * An observer of the AV-chat session's state, registered with AVChatManager.observeAVChatState.
 * The session's media engine, which would report the state, is not in this build.
 */
public interface AVChatStateObserver {
}
