package com.ixtero.android.notification.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Builds a Notification on every API level. Callers set text through the setters and the other
 * fields (icon, when, flags, defaults, sound, lights) directly on {@link Builder#notification},
 * which build() copies into the result.
 */
public final class NotificationCompatBuilder {

   public static final class Builder {
      private final Context context;
      public final Notification notification = new Notification();
      public Bitmap largeIcon;
      private CharSequence contentTitle;
      private CharSequence contentText;
      private PendingIntent contentIntent;

      public Builder(Context context) {
         this.context = context;
         this.notification.when = System.currentTimeMillis();
      }

      public Builder setContentTitle(CharSequence title) {
         this.contentTitle = title;
         return this;
      }

      public Builder setContentText(CharSequence text) {
         this.contentText = text;
         return this;
      }

      public Builder setContentIntent(PendingIntent intent) {
         this.contentIntent = intent;
         return this;
      }

      public Builder setTicker(CharSequence tickerText) {
         this.notification.tickerText = tickerText;
         return this;
      }

      /**
       * From API 26 on the notification goes to the channel named after the package, the one
       * MessageNotifier creates.
       */
      public Notification build() {
         Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
               ? new Notification.Builder(this.context, this.context.getPackageName())
               : new Notification.Builder(this.context);
         builder.setContentTitle(this.contentTitle)
               .setContentText(this.contentText)
               .setContentIntent(this.contentIntent)
               .setTicker(this.notification.tickerText)
               .setWhen(this.notification.when)
               .setLargeIcon(this.largeIcon);
         if (this.notification.icon != 0) {
            builder.setSmallIcon(this.notification.icon);
         }
         Notification result = builder.build();
         result.flags |= this.notification.flags;
         result.defaults = this.notification.defaults;
         result.sound = this.notification.sound;
         result.audioStreamType = this.notification.audioStreamType;
         result.ledARGB = this.notification.ledARGB;
         result.ledOnMS = this.notification.ledOnMS;
         result.ledOffMS = this.notification.ledOffMS;
         return result;
      }
   }
}
