package com.teldadex.tracking.core;

import com.teldadex.tracking.statisticsutil.EventType;

/**
 * 统计提供者
 */
public interface IUmsAgentStatisticsProvider {

    /**
     * 统计按键事件
     *
     * @param event
     * @param clickResult 点击结果
     */
    void onEvent(String page, String event, EventType eventType, String clickResult);


    /**
     * 统计页面切换
     * @param curPage
     * @param preRPage
     * @param extraString
     */
    void onPageEnd(String curPage, String preRPage, String extraString);

    /**
     * 统计进入页面
     * @param curPage
     */
    void onPageStart(String curPage);

    /**
     * 统计离开页面
     * @param curPage
     * @param preRPage
     * @param extraString
     * @param eventType 事件类型
     * @param clickResult 点击结果
     */
    void onPageEnd(String curPage, String preRPage, String extraString, EventType eventType, String clickResult);
}
