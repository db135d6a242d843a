/*
 * Keeps one session id for the process. Each getSession call compares the idle time with the
 * configured session timeout; once it has passed, it makes a new MD5-based id, stores it under
 * "session_id", and restarts the idle clock. When a session other than the first begins, it also
 * calls UmsAgent.onLaunch, which sends cached actions. The constructor already makes and stores an
 * id, so UmsAgent must have a context by the first call.
 */
package com.teldadex.tracking.statisticsutil;

import java.io.Serializable;

// session 管理类
class SessionMgr implements Serializable {
    private String session;
    // 最后一次访问时间
    private long sessionRefreshTime;
    private boolean isFirstSession = true;

    private SessionMgr() {
        refreshSession();
    }

    private static class InstanceHolder {
        private static SessionMgr sessionMgr = new SessionMgr();
    }

    static SessionMgr getInstane() {
        return InstanceHolder.sessionMgr;
    }

    /**
     * 制造session ID
     *
     * @return
     */
    private String makeSessionID() {
        // Hashing the device id with the current milliseconds gives each new session on the same
        // device a different id.
        session = UmsUtil.md5(DeviceAttr.getInstance().getDeviceId() + System.currentTimeMillis());
        SharedPrefUtil sp = new SharedPrefUtil(UmsAgent.getInstanceLocal().getContext());
        sp.setValue("session_id", session);
        return "";
    }

    private void refreshSession() {
        synchronized (SessionMgr.class) {
            // With the default 30,000 ms timeout, a call 31 s after the last one starts a new
            // session, while a call after 29 s keeps the id and only resets the clock.
            if (System.currentTimeMillis() - sessionRefreshTime > UmsAgent.getInstanceLocal().getConfig().getSessionOvertime()) {
                makeSessionID();
                // The first session skips onLaunch; startWithConfig already calls it on start.
                if (!isFirstSession) {
                    UmsAgent.getInstanceLocal().onLaunch();
                }
                isFirstSession = false;
            }
            sessionRefreshTime = System.currentTimeMillis();
        }
    }

    private void refreshSessionTime() {
        synchronized (SessionMgr.class) {
            sessionRefreshTime = System.currentTimeMillis();
        }
    }

    String getSession() {
        synchronized (SessionMgr.class) {
            refreshSession();
            return session;
        }
    }
}
