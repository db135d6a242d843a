package com.ixtero.android.sdk.avchat.constant;

/**
 * 音视频通知事件类型
 */
public enum AVChatEventType {

    /**
     * UNDEFINE is ordinal 0. Inserting constants ahead of others shifts their ordinal() values.
     */
    UNDEFINE, // 未定义的事件类型

    CALLEE_ACK_AGREE, // 音视频请求接听
    CALLEE_ACK_REJECT, // 音视频请求拒绝
    CALLEE_ACK_BUSY, // 对方忙
    CALLEE_ONLINE_CLIENT_ACK_AGREE, // 音视频请求，自己其他端同意
    CALLEE_ONLINE_CLIENT_ACK_REJECT, // 音视频请求，自己其他端拒绝
    PEER_HANG_UP, // 对方挂断
    CONTROL_NOTIFICATION // 控制命令通知
}
