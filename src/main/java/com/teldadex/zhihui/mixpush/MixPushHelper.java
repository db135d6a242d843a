package com.teldadex.zhihui.mixpush;

import android.app.NotificationManager;
import android.content.Context;

/**
 * App side of the push: the app gets its pushes through the IM SDK, which posts them as status bar
 * notifications.
 */
public class MixPushHelper {

    /**
     * On logout the notifications posted for the account that leaves are removed.
     */
    public static void onLogout(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
