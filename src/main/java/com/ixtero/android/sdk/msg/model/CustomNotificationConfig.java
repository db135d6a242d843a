/*
 * Holds public, mutable per-notification switches that default to push on, nick in push off and
 * unread counting on.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;

/**
 * 定制化通知配置
 */
public class CustomNotificationConfig implements Serializable
{

    public boolean enablePush = true;            // 是否推送
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;    // 是否计入未读数
}
