package com.teldadex.tracking.statisticsutil;

import android.content.Context;

import java.util.HashMap;

public interface Agent {
    /**
     * 绑定userid
     *
     * @param userID
     */
    void bindUserID(String userID);

    /**
     * 绑定oaid
     *
     * @param Oaid
     */
    void bindOaid(String Oaid);

    /**
     * 上报action
     *
     * @param page：      页面名称或者页面id
     * @param event：     事件名称或者事件id
     * @param event_type: 事件类型
     * @param event_value 事件值
     * @param refer       上一个页面id或者名称
     * @param duration    事件持续时长
     */
    void onEvent(String page, String event, String event_type, String event_value, String refer, long duration);

    /**
     * 上报action
     *
     * @param page：      页面名称或者页面id
     * @param event：     事件名称或者事件id
     * @param event_type: 事件类型
     * @param event_value 事件值
     * @param refer       上一个页面id或者名称
     */
    void onEvent(String page, String event, String event_type, String event_value, String refer, String extraString);

    /**
     * 上报action 不传持续时长
     *
     * @param page       页面名称或者页面id
     * @param event      事件名称或者事件id
     * @param event_type 事件类型
     * @param event_value 事件值
     */
    void onEvent(String page, String event, String event_type, String event_value);

    /**
     * 页面开始
     */
    void onPageStart(String page);

    /**
     * 页面结束
     */
    void onPageEnd(String page, String refer, String extraString);

    /**
     * 页面结束
     */
    void onPageEnd(String currentActivity, String page, String refer, String event_type, String event_value);

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 获取请求头
     */
    HashMap<String, String> getHeaders();

}
