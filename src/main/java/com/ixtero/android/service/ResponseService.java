/*
 * Wakes the UI process by starting this unbindable service and logging from its callbacks.
 * startService does nothing for a null context. It only logs when ComponentUtil finds no manifest
 * entry, and then still tries the start. On API 26+ it starts the service in the foreground, and
 * both onCreate and onStartCommand call startForeground and then stopForeground(true). This meets
 * the start requirement while removing the notification at once. onCreate also creates the
 * low-importance channel that those notifications use, so it must run before any notification is
 * built.
 */
package com.ixtero.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.util.ComponentUtil;

/**
 * 通过服务唤醒UI进程
 * 
 *
 */
public class ResponseService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void startService(Context context) {
		if (context == null) {
			LogWrapper.infoCore("Push awake UI by Service failed, as context is null");
			return;
		}

		// 检测是否在manifest配置
		if (!ComponentUtil.checkComponent(context, ResponseService.class).registered) {
			LogWrapper.infoCore("Push awake UI by Service failed, as manifest has not configured");
		}

		Intent msg = new Intent(context, ResponseService.class);
		// From API 26 this must be a foreground start, and each start must then be answered
		// with startForeground.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			context.startService(msg);
		} else {
			context.startForegroundService(msg);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogWrapper.infoUI("Push awake UI by Service success, UI process run!");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("ResponseService_id", "ResponseService_name", NotificationManager.IMPORTANCE_LOW);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
			Notification notification = new Notification.Builder(this, "ResponseService_id").build();
			startForeground(100, notification);
			stopForeground(true);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogWrapper.infoUI("Push awake UI by Service success, UI ResponseService onStartCommand");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(100, new Notification.Builder(this, "ResponseService_id").build());
			stopForeground(true);
		}
		// The base class decides the restart mode, as no explicit value is chosen here.
		return super.onStartCommand(intent, flags, startId);
	}
}
