package com.ixtero.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * Keep-alive alarm: every 5 minutes it starts IxteRoService with newKeepAliveIntent (code 4), which
 * checks the connection.
 */
public final class IxteRoReceiver {
	private static final long INTERVAL = 5 * 60 * 1000L;

	/**
	 * Arming again replaces the alarm, since the PendingIntent is the same.
	 */
	public static void startRepeatingAlarm(Context context) {
		Context appCtx = context.getApplicationContext();
		AlarmManager alarmManager = (AlarmManager) appCtx.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(appCtx, 0, IxteRoService.newKeepAliveIntent(appCtx),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
	}
}
