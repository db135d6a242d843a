package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 消息过滤器，可忽略部分收到的消息
 */
public interface IMMessageFilter {

    /**
     * @param message 收到的消息
     * @return true 表示忽略该消息
     */
    boolean shouldIgnore(IMMessage message);
}
