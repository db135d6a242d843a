/*
 * Shows one message per notification. The title is the session name or the app name, and the body
 * is that message's text or a hidden-content placeholder. A tap brings up the app's launch
 * activity. The last message count is kept so that cancelNotifications knows how many ids to
 * clear.
 */
package com.ixtero.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.message.IMMessageImpl;

import java.util.Map;

public final class UnfoldedNotificationStyle extends NotificationStyle {
   private int lastCount = 0;

   public UnfoldedNotificationStyle(Context context) {
      super(context);
   }

   @Override
   public final String buildTitle(int messageCount, Map<String, IMMessageImpl> messages, String sessionName, boolean onlyShowAppName) {
      // This value is stored for cancelNotifications, which clears one id per count up to it.
      this.lastCount = messageCount;
      return onlyShowAppName ? this.getAppName() : sessionName;
   }

   @Override
   public final String buildContent(IMMessageImpl message, String username, Map<String, IMMessageImpl> messages, boolean hideContent) {
      return hideContent ? SDKGlobal.getNotifyMsg().status_bar_hidden_message_content : getMessageContent(message, username);
   }

   @Override
   public final PendingIntent createContentIntent(Map<String, IMMessageImpl> messages) {
      Intent intent = new Intent();
      intent.setComponent(StatusBarNotifier.getLaunchComponent());
      // An existing launch activity is reused.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.setAction(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Request code MESSAGE.ordinal with FLAG_UPDATE_CURRENT makes each call return the same
      // PendingIntent, updated in place rather than added as a new one.
      return PendingIntent.getActivity(this.context, NotificationType.MESSAGE.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
   }

   @Override
   public final void cancelNotifications(NotificationManager notificationManager) {
      // Cancels lastCount plus one ids under the MESSAGE tag; for lastCount 3 that is ids 2000
      // through 2003.
      for(int i = 0; i <= this.lastCount; ++i) {
         notificationManager.cancel(NotificationType.MESSAGE.getTag(), 2000 + i);
      }

   }

   @Override
   public final void onNotificationBuilt(Notification notification, int messageCount) {
   }
}
