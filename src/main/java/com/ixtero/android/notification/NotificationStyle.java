/*
 * Defines the parts a notification layout supplies to MessageNotifier: the tap intent, the title,
 * the body text, how to cancel what it posted, and a hook on the built notification. Subclasses
 * share the context given at construction. They also share two helpers: one turns a message into
 * display text and one reads the app's label.
 */
package com.ixtero.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public abstract class NotificationStyle {
   protected Context context;

   public NotificationStyle(Context context) {
      this.context = context;
   }

   public abstract PendingIntent createContentIntent(Map<String, IMMessageImpl> messages);

   public abstract String buildTitle(int messageCount, Map<String, IMMessageImpl> messages, String sessionName, boolean onlyShowAppName);

   public abstract String buildContent(IMMessageImpl message, String username, Map<String, IMMessageImpl> messages, boolean hideContent);

   public abstract void cancelNotifications(NotificationManager notificationManager);

   /**
    * Called after the builder produces the notification and before it is posted, with the same
    * message count that was passed to buildTitle.
    */
   public abstract void onNotificationBuilt(Notification notification, int messageCount);

   /**
    * Returns the first usable text, in this order: the message's push content, the customization
    * hook's text, a per-type localized template filled with the username, and finally the raw
    * content. Team messages get the sender as a prefix, so username "u1" with content "hi" becomes
    * "u1: hi", while P2P shows just "hi".
    */
   protected static String getMessageContent(IMMessageImpl message, String username) {
      if (!TextUtils.isEmpty(message.getPushContent())) {
         return message.getPushContent();
      } else {
         MessageNotifierCustomization messageNotifierCustomization = SDKGlobal.getSDKOption().messageNotifierCustomization;
         String messageContent = messageNotifierCustomization != null ? messageNotifierCustomization.makeNotifyContent(username, message) : null;
         if (messageNotifierCustomization != null && !TextUtils.isEmpty(messageContent)) {
            return messageContent;
         } else if (message.getMsgType() != MsgTypeEnum.text && TextUtils.isEmpty(message.getContent())) {
            Object[] replacements = new Object[]{username};
            switch(message.getMsgType()) {
            case image:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_image_message, replacements);
            case avchat:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_avchat_message, replacements);
            case audio:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_audio_message, replacements);
            case video:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_video_message, replacements);
            case file:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_file_message, replacements);
            case location:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_location_message, replacements);
            case notification:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_notification_message, replacements);
            case custom:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_custom_message, replacements);
            case tip:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_tip_message, replacements);
            // Any type not listed above gets the unsupported-message template.
            default:
               return String.format(SDKGlobal.getNotifyMsg().status_bar_unsupported_message, replacements);
            }
         } else {
            return message.getSessionType() == SessionTypeEnum.Team ? username + ": " + message.getContent() : message.getContent();
         }
      }
   }

   protected final String getAppName() {
      String appName;
      // With no label resource, the label is read through PackageManager; if the package is not
      // found, the name is an empty string.
      if (this.context.getApplicationInfo().labelRes == 0) {
         PackageManager pm = this.context.getPackageManager();
         ApplicationInfo ai = null;

         try {
            ai = pm.getApplicationInfo(this.context.getApplicationInfo().packageName, 0);
         } catch (PackageManager.NameNotFoundException e) {
         }

         appName = ai != null ? (String) pm.getApplicationLabel(ai) : "";
      } else {
         appName = this.context.getString(this.context.getApplicationInfo().labelRes);
      }

      return appName;
   }
}
