/*
 * Process-wide singleton holding a time offset and a begin time. Each non-zero updateTime stores
 * the given value as the offset, and calls alternate between two branches through timeContrl: the
 * first sets beginTime from AuthSession if it is still 0, the next resets it to the adjusted
 * current time.
 */
package com.ixtero.android.core;

import com.ixtero.android.biz.AuthSession;

import java.util.concurrent.atomic.AtomicBoolean;

public class SDKTimeManager {
    private static SDKTimeManager instance = new SDKTimeManager();
    private long differTime;
    private boolean timeInited = false;
    private long beginTime = 0;
    private AtomicBoolean timeContrl = new AtomicBoolean(false);

    private SDKTimeManager() {
    }

    public static SDKTimeManager getInstance() {
        return instance;
    }

    /**
     * Returns the AuthSession value, not the beginTime field this class sets.
     */
    public long getBeginTime() {
        return AuthSession.getBeginTime();
    }

    /**
     * Adds the stored offset to the local clock.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() + this.differTime;
    }

    public long getDifferTime() {
        return this.differTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void updateServerTime(long serverTime) {
        this.differTime = serverTime;
    }

    public void updateTime(long serverTime) {
        // A server time of 0 is ignored and changes nothing.
        if (serverTime == 0) {
            return;
        }
        this.differTime = serverTime;
        // The first call flips the flag to true; the next call fails this swap and flips it back,
        // so branches alternate.
        if (this.timeContrl.compareAndSet(false, true)) {
            if (this.beginTime == 0) {
                this.beginTime = AuthSession.getBeginTime();
            }
        } else if (this.timeContrl.compareAndSet(true, false)) {
            this.beginTime = getCurrentTime();
        }
    }
}
