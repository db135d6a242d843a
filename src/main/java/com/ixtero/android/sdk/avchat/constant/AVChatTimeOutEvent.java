/*
 * Three kinds of call timeout: an outgoing call not answered, an incoming call not answered, and a
 * network loss.
 */
package com.ixtero.android.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    OUTGOING_TIMEOUT, // 呼叫超时未接听
    INCOMING_TIMEOUT, // 接听超时
    NET_BROKEN_TIMEOUT // 网络断开超时
}
