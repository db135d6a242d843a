/*
 * Supplies the NotificationStyle hooks for one folded message notification: its title and text,
 * the intent run on tap, its cancellation and its count.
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

/**
 * One notification for all unread messages: the session's name while they come from one session,
 * the app's name once they come from several; opening it shows the launcher activity.
 */
public final class FoldedNotificationStyle extends NotificationStyle {

    public FoldedNotificationStyle(Context context) {
        super(context);
    }

    @Override
    public String buildTitle(int messageCount, Map<String, IMMessageImpl> messages, String sessionName, boolean onlyShowAppName) {
        // Example: messages holding one entry with onlyShowAppName false gives sessionName; two
        // entries, or onlyShowAppName true, gives the app name.
        return onlyShowAppName || messages.size() > 1 ? getAppName() : sessionName;
    }

    @Override
    public String buildContent(IMMessageImpl message, String username, Map<String, IMMessageImpl> messages, boolean hideContent) {
        // With hideContent set, the configured placeholder text replaces the message.
        return hideContent ? SDKGlobal.getNotifyMsg().status_bar_hidden_message_content : getMessageContent(message, username);
    }

    @Override
    public PendingIntent createContentIntent(Map<String, IMMessageImpl> messages) {
        Intent intent = new Intent();
        intent.setComponent(StatusBarNotifier.getLaunchComponent());
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP together with SINGLE_TOP reuses a running launcher activity. NEW_TASK allows
        // the start from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes a matching PendingIntent with request code MESSAGE.ordinal()
        // take this intent's data.
        return PendingIntent.getActivity(context, NotificationType.MESSAGE.ordinal(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void cancelNotifications(NotificationManager notificationManager) {
        // Removes only the notification posted under the MESSAGE tag with the app icon's resource
        // id as its id.
        notificationManager.cancel(NotificationType.MESSAGE.getTag(), context.getApplicationInfo().icon);
    }

    @Override
    public void onNotificationBuilt(Notification notification, int messageCount) {
        notification.number = messageCount;
    }
}
