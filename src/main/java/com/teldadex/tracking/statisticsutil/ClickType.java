/*
 * Enumerates click kinds, each with a numeric code from 0 to 4 and a Chinese label, read through
 * getClickType and getValue.
 */
package com.teldadex.tracking.statisticsutil;

public enum ClickType {
    CLICK_TYPE_ARTICLE(0, "点击文章"),//点击文章
    CLICK_TYPE_VIDEO(1, "点击视频"),//点击视频
    CLICK_TYPE_LIVE(2, "点击直播"),//点击直播
    CLICK_TYPE_COMPLETION(3, "点击赛事"),//点击赛事
    CLICK_TYPE_NONE(4, "没有点击事件");//无点击事件
    private int clickType;
    private String value;

    ClickType(int clickType, String value) {
        this.clickType = clickType;
        this.value = value;
    }

    public int getClickType() {
        return clickType;
    }

    public String getValue() {
        return value;
    }
}
