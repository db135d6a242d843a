/*
 * Serializable set of push-notification options for a call. The three boolean flags default to
 * true and the four strings default to null until a caller assigns them.
 */
package com.ixtero.android.sdk.avchat.model;

import java.io.Serializable;

/**
 * 音视频会话的推送通知配置
 */
public class AVChatNotifyOption implements Serializable {
    public boolean apnsBadge = true;

    public String apnsContent = null;    // 用于APNS自定义显示的内容

    public boolean apnsInuse = true;

    public String apnsPayload = null;   // 用于自定义APNS的payload

    public boolean apnsWithPrefix = true;   // 是否使用默认前缀

    public String extendMessage = null;   // 扩展消息

    public String pushSound = null;       // 用于指定对方推送通知的提示音
}
