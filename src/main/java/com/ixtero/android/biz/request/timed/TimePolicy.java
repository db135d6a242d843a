/*
 * Holds a retry count and a timeout. Each consumeRetry lowers the count by one and returns the new
 * value, which BaseRequest compares with -1. BaseRequest copies a policy before use, so the shared
 * static policies keep their counts.
 */
package com.ixtero.android.biz.request.timed;

/**
 * 超时策略
 */

public final class TimePolicy {

    /**
     * 超时时间
     */
    private int timeout;
    /**
     * 重试次数
     */
    private int retries;

    /**
     * Copies both fields so the copy's counter runs independently of the source.
     */
    public TimePolicy(TimePolicy copy) {
        this.retries = copy.retries;
        this.timeout = copy.timeout;
    }

    public TimePolicy(int retries, int timeout) {
        this.retries = retries;
        this.timeout = timeout;
    }

    /**
     * 超时时间
     *
     * @return 超时时间
     */
    public final int getTimeout() {
        return timeout;
    }

    /**
     * 重试次数
     *
     * @return 重试次数
     */
    public final int getRetries() {
        return retries;
    }

    /**
     * 返回当前重试次数
     */
    public final int consumeRetry() {
        // Pre-decrement, so 2 returns 1 and 0 returns -1; further calls keep going below -1.
        return --retries;
    }


    /**
     * 默认策略，30秒
     */
    public static final TimePolicy DEFAULT_POLICY;

    /**
     * 试两次策略，15秒
     */
    public static final TimePolicy RETRY_TWICE_POLICY;

    /**
     * 10秒策略
     */
    public static final TimePolicy QUICK_POLICY;

    /**
     * 无策略
     */
    public static final TimePolicy NONE;

    static {
        // Only RETRY_TWICE_POLICY allows a resend; the others start at 0 retries, so their
        // requests are sent once. NONE is null, and BaseRequest sends nothing with it.
        DEFAULT_POLICY = new TimePolicy(0, 30);
        RETRY_TWICE_POLICY = new TimePolicy(2, 15);
        new TimePolicy(0, 6);
        QUICK_POLICY = new TimePolicy(0, 10);
        NONE = null;
    }
}
