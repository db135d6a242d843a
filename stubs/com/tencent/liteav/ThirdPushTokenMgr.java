// Stand-in for the TRTC demo's offline push registration (no vendor push service here): nothing to register.
package com.tencent.liteav;

public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void initTIMOfflinePushSettings() {
    }
}
