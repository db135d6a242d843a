/*
 * Snapshot of one attachment transfer, set once in the constructor with no setters. For a
 * fraction, divide transferred by total: 512 of 2048 bytes is 0.25.
 */
package com.ixtero.android.sdk.msg.model;

/**
 * 附件传输进度
 */
public class AttachmentProgress
{
    private String uuid; // 消息uuid
    private long transferred; // 已传输字节数
    private long total; // 总字节数

    public AttachmentProgress(String uuid, long transferred, long total)
    {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid()
    {
        return uuid;
    }

    public long getTransferred()
    {
        return transferred;
    }

    public long getTotal()
    {
        return total;
    }
}
