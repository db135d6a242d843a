/*
 * Pairs an event type with an AVChatData and itself implements AVChatData, so an event can stand
 * wherever call data is expected. Only the event type is held here. Every data getter forwards to
 * the wrapped object on each call, so the event always reports that object's current values.
 * Subclasses add their own fields on top.
 */
package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.avchat.constant.AVChatEventType;
import com.ixtero.android.sdk.avchat.constant.AVChatType;

/**
 * 音视频事件的封装，数据取自关联的 {@link AVChatData}
 */
public class AVChatCommonEvent implements AVChatData {

    /**
     * Not checked at construction, so a null data makes each forwarding getter throw a
     * NullPointerException.
     */
    protected AVChatData data;
    protected AVChatEventType event;

    public AVChatCommonEvent(AVChatEventType event, AVChatData data) {
        this.event = event;
        this.data = data;
    }

    @Override
    public String getAccount() {
        return data.getAccount();
    }

    /**
     * 获取与本次会话关联的 chatId
     */
    @Override
    public long getChatId() {
        return data.getChatId();
    }

    /**
     * 获取本次会话关联的会话类型
     */
    @Override
    public AVChatType getChatType() {
        return data.getChatType();
    }

    /**
     * 获取与本次会话关联的事件类型
     */
    public AVChatEventType getEvent() {
        return event;
    }

    /**
     * 获取发起音视频会话时关联的扩展字段
     */
    @Override
    public String getExtra() {
        return data.getExtra();
    }

    /**
     * 获取本次会话声音配置
     */
    @Override
    public String getPushSound(){
        return data.getPushSound();
    }

    /**
     * 获取与本次会话关联事件的事件时间戳
     */
    @Override
    public long getTimeTag() {
        return data.getTimeTag();
    }
}
