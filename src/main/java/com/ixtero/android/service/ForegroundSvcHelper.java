/*
 * Helpers that put a Service into the foreground on API 23 and below, using a notification built
 * by NotificationCompatBuilder and one fixed id. greyForegroundSvc, limited to API 18–23, enters
 * the foreground, then leaves it, removes the notification and stops the service.
 * startForegroundSvc keeps the service in the foreground. Both do nothing for a null service or a
 * newer API level.
 */
package com.ixtero.android.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.notification.compat.NotificationCompatBuilder;

/**
 * 该类的功能为进行前台服务情况下的处理
 * 
 *
 */
public final class ForegroundSvcHelper {

	private final static String fgTag = "Foreground";

	/**
	 * String.hashCode is fixed by the language spec, so this id stays the same on every run.
	 */
	private final static int fgHash = fgTag.hashCode();

	@SuppressWarnings("deprecation")
	private static Notification createNotification(Context context) {
		return new NotificationCompatBuilder.Builder(context).build();
	}

	/**
	 * 针对Android4.3~Android6.0(api18~api23)，启动前台服务后立即停止前台并结束服务
	 */
	public static void greyForegroundSvc(Service svc) {
		if (svc != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
					&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

				// The order matters: startForeground must run before stopForeground, and stopSelf
				// then ends the service that just went through this.
				svc.startForeground(fgHash, createNotification(svc));
				svc.stopForeground(true);
				svc.stopSelf();

				LogWrapper.debug(fgTag, "do grey foreground, service=" + svc.getPackageName());
			}
		}
	}

	/**
	 * 针对api23及以下开启前台服务
	 */
	public static void startForegroundSvc(Service svc) {
		if (svc != null) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				svc.startForeground(fgHash, createNotification(svc));
				LogWrapper.debug(fgTag, "start foreground, service=" + svc.getPackageName());
			}
		}
	}
}
