/*
 * Immutable snapshot of one transfer's progress: a key, the bytes or units moved so far and the
 * total, all fixed at construction.
 */
package com.ixtero.android.sdk.nos.model;

import java.io.Serializable;

/**
 * 文件传输进度
 */
public class NosTransferProgress implements Serializable
{

    private final String key;
    /**
     * Not checked against total; callers computing a ratio from transferred and total must handle
     * a total of zero themselves.
     */
    private final long transferred;
    private final long total;

    public NosTransferProgress(String key, long transferred, long total)
    {
        this.key = key;
        this.transferred = transferred;
        this.total = total;
    }

    public String getKey()
    {
        return key;
    }

    public long getTotal()
    {
        return total;
    }

    public long getTransferred()
    {
        return transferred;
    }
}
