/*
 * Turns an incoming chat message into a posted Android status bar notification. The constructor
 * picks a folded or unfolded NotificationStyle from the SDK's status bar config.
 * showMessageNotification works out the sender name, session name, ticker, icon and avatar, then
 * asks that style for the title, text and tap intent before it applies sound, vibration and light
 * settings and posts. The style object is shared state: setFoldedStyle swaps it after cancelling
 * what the old one posted, and cancelAll hands cancellation to it. With no config at construction
 * the style stays null, so posting and cancelling do nothing until setFoldedStyle(true) creates
 * one.
 */
package com.ixtero.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.notification.compat.NotificationCompatBuilder;
import com.ixtero.android.sdk.StatusBarNotificationConfig;
import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.team.TeamCache;

import java.util.Map;

public final class MessageNotifier {
   private Context context;
   private NotificationManager notificationManager;
   private NotificationStyle style;
   /**
    * Elapsed-realtime millis of the last notification that passed the throttle check in
    * showMessageNotification; only that check reads or writes it.
    */
   protected long lastNotifyTime = 0;

   public MessageNotifier() {
      this.context = SDKGlobal.getContext();
      StatusBarNotificationConfig config = SDKGlobal.getSDKOption().statusBarNotificationConfig;
      if (config != null) {
         // The style is chosen once here; later changes go through setFoldedStyle.
         this.style = config.notificationFolded ? new FoldedNotificationStyle(this.context) : new UnfoldedNotificationStyle(this.context);
         LogWrapper.infoUI("init notificationStyle " + (config.notificationFolded ? "FoldedNotification" : "UnfoldedNotificaton"));
      }

      this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
   }

   public final void setFoldedStyle(boolean foldedStyle) {
      // The XOR is true only when the current style's kind differs from the request, so repeated
      // calls with the same value do nothing. A null style counts as unfolded, so
      // setFoldedStyle(false) leaves it null while setFoldedStyle(true) creates a folded one.
      if (this.style instanceof FoldedNotificationStyle ^ foldedStyle) {
         // The old style clears the notifications it tracked before it is replaced.
         this.cancelAll();
         this.style = foldedStyle ? new FoldedNotificationStyle(this.context) : new UnfoldedNotificationStyle(this.context);
         LogWrapper.infoUI("update notificationStyle to " + (foldedStyle ? "FoldedNotification" : "UnfoldedNotificaton"));
      }

   }

   public final boolean isFoldedStyle() {
      return this.style != null && this.style instanceof FoldedNotificationStyle;
   }

   /**
    * Does nothing when the config or the style is null, or when the style returns no content
    * intent. The messageTime argument is overwritten with the session name before use. When
    * unsettled is true, ring and vibration are turned off but the notification is still posted.
    */
   public final void showMessageNotification(IMMessageImpl message, Map<String, IMMessageImpl> messages, String messageTime, int messageCount, boolean unsettled) {
      StatusBarNotificationConfig config = SDKGlobal.getSDKOption().statusBarNotificationConfig;
      if (config != null) {
         if (this.style != null) {
            UserInfoProvider userInfoProvider = SDKGlobal.getSDKOption().userInfoProvider;
            // The provider's display name comes first. The team nickname and then the raw account
            // are used only when the provider is absent or returns an empty name. For example, a
            // team sender with an empty provider name and nick "x" shows as "x", and with no nick
            // shows as the account id.
            String username = userInfoProvider != null ? userInfoProvider.getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType()) : null;
            if (userInfoProvider == null || TextUtils.isEmpty(username) ) {
               String sessionName;
               if (message.getSessionType() == SessionTypeEnum.Team) {
                  TeamMember member = TeamCache.getTeamMember(message.getSessionId(), message.getFromAccount());
                  if (member != null) {
                     sessionName = member.getTeamNick();
                     if (!TextUtils.isEmpty(sessionName)) {
                        username = sessionName;
                     }
                  }
               }

               if (TextUtils.isEmpty(username)) {
                  username = message.getFromAccount();
               }
            }

            // From here messageTime holds the session name used in the title and ticker: the
            // sender for P2P, the team name for teams, and the app label for any other session
            // type.
            if (message.getSessionType() == SessionTypeEnum.P2P) {
               messageTime = username;
            } else if (message.getSessionType() == SessionTypeEnum.Team) {
               String sessionId = message.getSessionId();
               messageTime = null;
               // SqlEscaper escapes the session id before it goes inside the quoted literal; only
               // the name column of the first row is read.
               String sql = "SELECT name from team where id='" + SqlEscaper.escape(sessionId) + "'";
               Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
               if (cursor != null) {
                  if (cursor.moveToNext()) {
                     messageTime = cursor.getString(0);
                  }

                  // The cursor is closed whether or not a row was found.
                  if (!cursor.isClosed()) {
                     cursor.close();
                  }
               }

               // A team with no row in the local team table shows its session id instead.
               if (messageTime == null) {
                  messageTime = message.getSessionId();
               }
            } else {
               messageTime = this.context.getString(this.context.getApplicationInfo().labelRes);
            }

            // Title and text both come from the current style, so folded and unfolded layouts can
            // word the same message differently.
            String contentTitle = this.style.buildTitle(messageCount, messages, messageTime, config.titleOnlyShowAppName);
            String contentText = this.style.buildContent(message, username, messages, config.hideContent);
            MessageNotifierCustomization messageNotifierCustomization = SDKGlobal.getSDKOption().messageNotifierCustomization;
            String sessionName = null;
            String tickerText;
            // A non-empty ticker from the customization hook wins. Otherwise the localized ticker
            // template is filled with the session name. The variable sessionName holds the ticker
            // text from here on.
            if (messageNotifierCustomization != null) {
               tickerText = messageNotifierCustomization.makeTicker(username, message);
               if (!TextUtils.isEmpty(tickerText)) {
                  sessionName = tickerText;
               }
            }

            if (sessionName == null) {
               sessionName = String.format(SDKGlobal.getNotifyMsg().status_bar_ticker_text, messageTime);
            }

            // Zero means no small icon is configured, so the app's launcher icon is used. The same
            // value later serves as the notification id passed to notify.
            int icon = config.notificationSmallIconId;
            if (icon == 0) {
               icon = this.context.getApplicationInfo().icon;
            }

            long when = message.getTime();
            Bitmap avatar = null;
            // There is no large icon without a user info provider, or when the folded style is
            // showing more than one entry in messages.
            if (SDKGlobal.getSDKOption().userInfoProvider == null || this.style instanceof FoldedNotificationStyle && messages.size() > 1) {
               avatar = null;
            } else {
               UserInfoProvider infoProvider = SDKGlobal.getSDKOption().userInfoProvider;
               // P2P uses the sender avatar only when the provider knows the user. If that avatar
               // is null, the provider's default icon is used when it is a BitmapDrawable. Teams
               // use the team icon, and any other session type gets no avatar.
               if (message.getSessionType() == SessionTypeEnum.P2P) {
                  if (infoProvider.getUserInfo(message.getFromAccount()) != null) {
                     avatar = infoProvider.getAvatarForMessageNotifier(message.getFromAccount());
                     avatar = avatar != null ? avatar : null;
                     Drawable defaultDrawable = this.context.getResources().getDrawable(infoProvider.getDefaultIconResId());
                     if (defaultDrawable instanceof BitmapDrawable && avatar == null) {
                        avatar = ((BitmapDrawable)defaultDrawable).getBitmap();
                     }
                  } else {
                     avatar = null;
                  }
               } else if (message.getSessionType() == SessionTypeEnum.Team) {
                  avatar = infoProvider.getTeamIcon(message.getSessionId());
               }
            }

            // A null intent from the style skips posting entirely, including the throttle update
            // below.
            PendingIntent contentIntent = this.style.createContentIntent(messages);
            if (contentIntent != null) {
               NotificationCompatBuilder.Builder builder = new NotificationCompatBuilder.Builder(this.context);
               builder.setContentTitle(contentTitle);
               builder.setContentText(contentText);
               // A tap dismisses the notification.
               builder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
               builder.setContentIntent(contentIntent);
               builder.setTicker(sessionName);
               builder.notification.icon = icon;
               builder.notification.when = when;
               builder.largeIcon = avatar;
               // notifications within 1.5s of the last alerting one stay silent
               long elapsed = SystemClock.elapsedRealtime();
               boolean throttled = false;
               // Example: a notification passes at 10000 ms; one at 11000 ms is throttled and the
               // mark stays at 10000; one at 11600 ms passes and becomes the new mark.
               if (elapsed - this.lastNotifyTime < 1500L) {
                  throttled = true;
               } else {
                  this.lastNotifyTime = elapsed;
               }

               boolean ring = config.ring && !throttled && !unsettled;
               boolean vibrate = config.vibrate && !throttled && !unsettled;
               // A ledARGB of -1 means no custom LED color.
               boolean ledOn = config.ledARGB != -1;
               // Default lights, used unless a full custom LED setup is given
               int defaults;
               // Example: a set ledARGB with ledOnMs 500 and ledOffMs 1000 gives defaults 0, so
               // the system default lights do not replace the custom color and timing.
               if (ledOn && config.ledOnMs > 0 && config.ledOffMs > 0) {
                  defaults = 0;
               } else {
                  defaults = Notification.DEFAULT_LIGHTS;
               }

               if (vibrate) {
                  defaults |= Notification.DEFAULT_VIBRATE;
               }

               if (ring) {
                  // A custom sound replaces DEFAULT_SOUND, and plays on the default stream.
                  if (config.notificationSound != null) {
                     Uri sound = Uri.parse(config.notificationSound);
                     builder.notification.sound = sound;
                     builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
                  } else {
                     defaults |= Notification.DEFAULT_SOUND;
                  }
               }

               builder.notification.defaults = defaults;
               // DEFAULT_LIGHTS only takes effect with FLAG_SHOW_LIGHTS set.
               if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
                  builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
               }

               if (ledOn) {
                  builder.notification.ledARGB = config.ledARGB;
                  builder.notification.ledOnMS = config.ledOnMs;
                  builder.notification.ledOffMS = config.ledOffMs;
                  boolean showLights = builder.notification.ledOnMS != 0 && builder.notification.ledOffMS != 0;
                  // The flag is cleared and then set again from the configured timings. With a
                  // custom color and ledOnMs 0, DEFAULT_LIGHTS sets the flag above, but it is
                  // removed here and no lights show.
                  builder.notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
                  if (showLights) {
                     builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                  }
               }

               Notification notification = builder.build();
               // The style can adjust the built notification with the message count before it is
               // posted; the unfolded style leaves it unchanged.
               this.style.onNotificationBuilt(notification, messageCount);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  // On API 26 and up a channel must exist before posting. It uses the package name
                  // as id and the default importance.
                  this.notificationManager.createNotificationChannel(new NotificationChannel(this.context.getPackageName(), NotificationType.MESSAGE.getTag(), NotificationManager.IMPORTANCE_DEFAULT));
               }

               // The notification is posted under the MESSAGE tag with the icon resource id as its
               // id, so a later post with the same tag and icon replaces this one.
               this.notificationManager.notify(NotificationType.MESSAGE.getTag(), icon, notification);
               LogWrapper.infoTest("notification show success messageID = " + message.getUuid() + " message count = " + messageCount);
            }
         }
      }
   }

   /**
    * Does nothing when no style exists; otherwise the style decides which ids to cancel.
    */
   public final void cancelAll() {
      if (this.style != null) {
         this.style.cancelNotifications(this.notificationManager);
      }

   }
}
