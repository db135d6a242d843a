/*
 * Per-message switches as public mutable fields: seven start true, and the receipt and Ding flags
 * start false. Serializable so it can be kept inside a serializable message.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息配置。默认值以外的设置才会随消息发送。
 */
public class CustomMessageConfig implements Serializable
{

    public boolean enableHistory = true;        // 是否存云端历史
    public boolean enableRoaming = true;        // 是否漫游
    public boolean enableSelfSync = true;       // 是否同步到自己的其他端
    public boolean enablePush = true;           // 是否推送
    public boolean enablePushNick = true;       // 推送是否带昵称
    public boolean enableUnreadCount = true;    // 是否计入未读数
    public boolean enableRoute = true;          // 是否抄送
    public boolean enableReceipt = false;       // 是否需要已读回执
    public boolean enableDing = false;          // 是否为Ding消息
}
