/*
 * Lists event kinds, each pairing a numeric code from -1 to 3 with a label; NONE uses -1 and the
 * label "auto".
 */
package com.teldadex.tracking.statisticsutil;

/**
 * Type enum for Event type
 */
public enum EventType {

    NONE(-1,"auto"),
    /**
     * 曝光事件
     */
    EXPOSURE(0,"曝光事件"),
    /**
     * 点击事件
     */
    CLICK(1,"点击事件"),
    /**
     * 页面曝光
     */
    PAGEVIEW(2,"页面曝光"),
    READ(3,"阅读");

    private int type;
    private String value;
    EventType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
