package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatType;

/**
 * 音视频通话的信息: the call (chatId) with the peer's account, its type, time, extra and push sound.
 */
public interface AVChatData {
    String getAccount();

    long getChatId();

    AVChatType getChatType();

    String getExtra();

    String getPushSound();

    long getTimeTag();
}
