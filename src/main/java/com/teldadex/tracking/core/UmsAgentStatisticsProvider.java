/*
 * Forwards each statistics call to UmsAgent's singleton, turning the EventType into its numeric
 * type written as a string. Callers reach it through getInstance, which creates the single
 * instance on first use.
 */
package com.teldadex.tracking.core;

import com.teldadex.tracking.statisticsutil.EventType;
import com.teldadex.tracking.statisticsutil.UmsAgent;

/**
 * 埋点统计提供者
 */
public class UmsAgentStatisticsProvider implements IUmsAgentStatisticsProvider {

    private static UmsAgentStatisticsProvider instance;

    private UmsAgentStatisticsProvider() {
    }

    public static UmsAgentStatisticsProvider getInstance() {
        if (instance == null) {
            instance = new UmsAgentStatisticsProvider();
        }
        return instance;
    }

    @Override
    public void onEvent(String page, String event, EventType eventType, String clickResult) {
        // eventType must be non-null because getType() is called on it; a type of 2 is sent as
        // "2".
        UmsAgent.getInstance().onEvent(page, event, String.valueOf(eventType.getType()), clickResult);
    }

    @Override
    public void onPageEnd(String curPage, String preRPage, String extraString) {
        UmsAgent.getInstance().onPageEnd(curPage, preRPage, extraString);
    }

    @Override
    public void onPageStart(String curPage) {
        UmsAgent.getInstance().onPageStart(curPage);
    }

    @Override
    public void onPageEnd(String curPage, String preRPage, String extraString, EventType eventType, String clickResult) {
        // Uses the same EventType-to-string conversion as onEvent.
        UmsAgent.getInstance().onPageEnd(curPage, preRPage, extraString, String.valueOf(eventType.getType()), clickResult);
    }

}
