package com.ixtero.android.notification;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixtero.android.SDKGlobal;

/**
 * Status bar state shared by the notification code: the quiet hours and switch from the status
 * bar config, the activity a notification opens, and clearing what was posted.
 */
public final class StatusBarNotifier {
   /**
    * Quiet hours as given in the config, e.g. "22:00" and "08:00".
    */
   private static String quietBegin;
   private static String quietEnd;
   private static boolean active;

   public static void setQuietHours(String begin, String end) {
      quietBegin = begin;
      quietEnd = end;
   }

   public static void setActive(boolean isActive) {
      active = isActive;
   }

   /**
    * Removes every notification the app has posted.
    */
   public static void clearNotifications() {
      NotificationManager notificationManager = (NotificationManager) SDKGlobal.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancelAll();
   }

   /**
    * The app's launcher activity, which a tapped notification opens; null when the app has none.
    */
   public static ComponentName getLaunchComponent() {
      Context context = SDKGlobal.getContext();
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      return intent != null ? intent.getComponent() : null;
   }
}
