/*
 * Quiet-hours settings: an on/off switch plus start and stop times, read and written as "HH:mm"
 * strings.
 */
package com.ixtero.android.sdk.settings.model;

/**
 * 免打扰配置
 */
public interface NoDisturbConfig {

    /**
     * 是否开启
     */
    boolean isOpen();

    void setOpen(boolean open);

    /**
     * 开始时间，格式 "HH:mm"
     */
    String getStartTimeString();

    void setStartTime(String time);

    /**
     * 结束时间，格式 "HH:mm"
     */
    String getStopTimeString();

    void setStopTime(String time);
}
