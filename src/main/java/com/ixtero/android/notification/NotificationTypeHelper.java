/*
 * Clears status bar notifications when the given type's value equals 1.
 */
package com.ixtero.android.notification;

public final class NotificationTypeHelper {
   public static final void handleTypeChange(NotificationType type) {
      if (type.getValue() == 1) {
         StatusBarNotifier.clearNotifications();
      }

   }
}
