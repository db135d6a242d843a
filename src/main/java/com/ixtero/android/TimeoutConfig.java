/*
 * Holds a connect timeout and a read timeout, each starting at 30000 and exposed through getters
 * only.
 */
package com.ixtero.android;

public final class TimeoutConfig {
    private int connectTimeout = 30000; // 连接超时时间
    
    private int readTimeout = 30000; // 数据接收超时时间

    /**
     * 获取数据接收超时时间
     */
    public final int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 获取连接超时时间
     */
    public final int getConnectTimeout() {
        return connectTimeout;
    }
}
