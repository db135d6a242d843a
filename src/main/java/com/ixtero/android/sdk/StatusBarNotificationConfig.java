package com.ixtero.android.sdk;

/**
 * 状态栏通知配置
 */
public class StatusBarNotificationConfig {

    /**
     * 是否响铃
     */
    public boolean ring = true;

    /**
     * 自定义铃声 uri，为空则用系统默认铃声
     */
    public String notificationSound;

    /**
     * 是否振动
     */
    public boolean vibrate = true;

    /**
     * 呼吸灯颜色，-1 表示不使用自定义呼吸灯
     */
    public int ledARGB = -1;

    /**
     * 呼吸灯亮的时长（毫秒）
     */
    public int ledOnMs = -1;

    /**
     * 呼吸灯灭的时长（毫秒）
     */
    public int ledOffMs = -1;

    /**
     * 是否折叠显示（多条消息只显示一条通知）
     */
    public boolean notificationFolded = true;

    /**
     * 通知标题是否只显示应用名
     */
    public boolean titleOnlyShowAppName = false;

    /**
     * 是否隐藏消息内容
     */
    public boolean hideContent = false;

    /**
     * 状态栏小图标，0 表示使用应用图标
     */
    public int notificationSmallIconId;

    /**
     * 免打扰开始时间，格式 "HH:mm"
     */
    public String downTimeBegin;

    /**
     * 免打扰结束时间，格式 "HH:mm"
     */
    public String downTimeEnd;
}
