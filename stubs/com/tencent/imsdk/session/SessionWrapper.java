// Stand-in for Tencent IM's process check (Tencent's IM SDK can't run here): whether the context runs in
// the app's main process (the one named after its package).
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
