// Stand-in for the Umeng analytics SDK's UMConfigure (an outside analytics service, not rebuilt here;
// the served jar's bytecode fails the JVM's verifier under Robolectric). The app's own statistics go
// through com.teldadex.tracking.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
