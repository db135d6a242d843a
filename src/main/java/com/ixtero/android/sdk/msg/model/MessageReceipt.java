/*
 * Records a read event as a session id plus a read time, set once through the constructor.
 */
package com.ixtero.android.sdk.msg.model;

/**
 * 消息已读事件
 */
public class MessageReceipt
{
    private String sessionId; // 会话id
    private long time; // 已读时间

    public MessageReceipt(String sessionId, long time)
    {
        this.sessionId = sessionId;
        this.time = time;
    }

    /**
     * Leaves sessionId null and time 0, and with no setters those values stay for the object's
     * life.
     */
    public MessageReceipt()
    {

    }

    public String getSessionId()
    {
        return sessionId;
    }

    public long getTime()
    {
        return time;
    }
}
