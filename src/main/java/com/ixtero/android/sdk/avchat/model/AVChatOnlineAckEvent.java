/*
 * Common event plus the byte client type of the callee's acknowledgement, which is fixed in the
 * constructor.
 */
package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatEventType;

/**
 * 被叫方在线确认通知事件数据
 */
public class AVChatOnlineAckEvent extends AVChatCommonEvent {

    // 客户端类型
    private byte clientType;

    /**
     * The client type is stored as given, with no range check on the byte.
     */
    public AVChatOnlineAckEvent(AVChatEventType event, AVChatData data, byte clientType) {
        super(event, data);
        this.clientType = clientType;
    }

    /**
     * 获取被叫方确认应答的客户端类型
     */
    public byte getClientType() {
        return clientType;
    }
}
