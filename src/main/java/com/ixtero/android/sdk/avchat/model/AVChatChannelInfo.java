package com.ixtero.android.sdk.avchat.model;

/**
 * 房间信息: what AVChatManager.createRoom hands back, the room's creation time.
 */
public interface AVChatChannelInfo {
    long getTimetagMs();
}
