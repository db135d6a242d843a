/*
 * Finds this process's name by matching the current pid against the ActivityManager's
 * running-process list. If no non-empty name is found, it sleeps 100 ms and retries, so it never
 * returns null and blocks the caller until a name appears.
 */
package com.teldadex.zhihui.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessInfo {

    public static final String getCurrentProcessName(Context aContext) {
        String processName = null;
        ActivityManager am = ((ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE));
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // take a rest and again
            try {
                // An interrupt is only printed, not rethrown, so the loop keeps polling.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
