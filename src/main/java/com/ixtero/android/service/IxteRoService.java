/*
 * Main SDK service: onBind hands out the EventDispatcher binder, and onCreate marks the service
 * available, enters the foreground and registers a receiver for the stop and crash actions.
 * onStartCommand returns early unless the SDK is set up, then acts on the EXTRA_FROM code. Any
 * code but 2 restarts the repeating alarm, 1 reports a bind and may start a delayed relogin, and 4
 * runs a keep-alive. Aux is a second service with a static Binder, and the static helpers build
 * start intents.
 */
package com.ixtero.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.binder.EventDispatcher;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.core.PacketSender;

public class IxteRoService extends Service {
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; the null check covers a
	 * destroy without that setup.
	 */
	private CommandReceiver stopHelper;

	/**
	 * Companion service that returns one shared static Binder and reports each bind or rebind to
	 * EventDispatcher as AuxService.
	 */
	public final static class Aux extends Service {
		private final static Binder auxSvcBunder = new Binder();

		@Override
		public final IBinder onBind(Intent intent) {
			EventDispatcher.onServiceBind("AuxService");
			return auxSvcBunder;
		}

		@Override
		public final void onCreate() {
			super.onCreate();
			// On API 18–23 this helper also calls stopSelf on the Aux service right after
			// creation.
			ForegroundSvcHelper.greyForegroundSvc(this);
			// On API 26+ a low-importance channel is created, then startForeground and
			// stopForeground(true) run back to back, so the notification is removed at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel("Aux_id", "Aux_name", NotificationManager.IMPORTANCE_LOW);
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.createNotificationChannel(channel);
				Notification notification = new Notification.Builder(this, "Aux_id").build();
				startForeground(100, notification);
				stopForeground(true);
			}
		}

		@Override
		public final boolean onUnbind(Intent intent) {
			// Returning true makes the system call onRebind on the next bind, which reports the
			// bind again.
			return true;
		}

		@Override
		public final void onRebind(Intent intent) {
			EventDispatcher.onServiceBind("AuxService");
			super.onRebind(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return EventDispatcher.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		stopHelper = new CommandReceiver();
		// Cleared again in onDestroy, so the flag tracks the service's lifetime.
		UIBindInfo.setSvcAvailable(true);
		ForegroundSvcHelper.startForegroundSvc(this);
		LogWrapper.infoCore("ixtero service startup");
		IntentFilter filter = new IntentFilter();
		filter.addAction(CMD_STOP_SERVICE);
		// This action triggers a forced reconnect through EventDispatcher.
		filter.addAction("ixtero.server.crash");
		registerReceiver(stopHelper, filter);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("IxteRoService_id", "IxteRoService_name", NotificationManager.IMPORTANCE_LOW);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
			Notification notification = new Notification.Builder(this, "IxteRoService_id").build();
			startForeground(100, notification);
			stopForeground(true);
		}
	}

	@Override
	public void onDestroy() {
		UIBindInfo.setSvcAvailable(false);
		if (stopHelper != null) {
			unregisterReceiver(stopHelper);
		}
		LogWrapper.infoCore("SDK service onDestroy...");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		EventDispatcher.onServiceBind("IxteRoService");
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Any exception from these checks is treated like an uninitialized SDK: nothing runs
			// and the service is not restarted.
			if (SDKGlobal.getContext() == null || !SDKGlobal.isInitApplication.get()) {
				LogWrapper.debug("service", "onStartCommand isInitApplication false");
				return START_NOT_STICKY;
			}
		} catch (Exception e) {
			LogWrapper.debug("service", "onStartCommand SDKGlobal.getContext() == null");
			return START_NOT_STICKY;
		}

		// A null intent or a missing extra gives 0, which only restarts the repeating alarm.
		int from = intent == null ? 0 : intent.getIntExtra("EXTRA_FROM", 0);

		LogWrapper.debug("service", "onStartCommand from#" + from + " flags#" + flags + " startId#" + startId);

		if (from != 2) {
			IxteRoReceiver.startRepeatingAlarm(this);
		}

		if (from == 1) {
			EventDispatcher.onServiceBind("IxteRoService");
			// The CMD_RELOGIN broadcast goes out, the delay flag is cleared, and only then does
			// the delayed relogin start.
			if (SDKGlobal.getContext() != null && PacketSender.getInstance().isDelayRelogin()) {
				sendBroadcast(new Intent(CMD_RELOGIN));
				PacketSender.getInstance().setDelayRelogin(false);

				LogWrapper.debug("UcSTARservice", "onStartCommand start delayRelogin");
				PacketSender.getInstance().startDelayRelogin();
			}
		}

		// 保活闹钟唤起
		if (SDKGlobal.getContext() != null && from == 4) {
			PacketSender.getInstance().onKeepAlive();
		}

		// Every path returns START_NOT_STICKY, so the system does not recreate the service after
		// killing it.
		return START_NOT_STICKY;
	}

	private class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CMD_STOP_SERVICE.equals(action)) {
				LogWrapper.infoCore("SDK service stopSelf...");
				IxteRoService.this.stopSelf();
			} else if ("ixtero.server.crash".equals(action)) {
				LogWrapper.infoCore("服务器无响应，开启强制重连");
				EventDispatcher.forceReconnect(true);
			}
		}
	}

	/**
	 * The same strings are used to register the filter and to match in CommandReceiver and the
	 * sender, so changing one value changes every side.
	 */
	public static String CMD_STOP_SERVICE = "CMD_STOP_SERVICE";
	public static String CMD_RELOGIN = "CMD_RELOGIN";

	/**
	 * Built on the application context with code 4, so onStartCommand takes the keep-alive branch
	 * and also restarts the alarm.
	 */
	public static Intent newKeepAliveIntent(Context context) {
		Context appCtx = context.getApplicationContext();
		Intent intent = new Intent(appCtx, IxteRoService.class);
		intent.setAction("com.ixtero.android.ACTION.KEEP_ALIVE");
		intent.putExtra("EXTRA_FROM", 4);
		return intent;
	}

	public static Intent newSvcIntent(Context context) {
		return new Intent(context, IxteRoService.class);
	}

	public static Intent newAuxIntent(Context context) {
		return new Intent(context, Aux.class);
	}

	/**
	 * Before API 26 this is a plain start; from API 26 it does nothing if SDKGlobal reports the
	 * service running, and otherwise uses a foreground start that onCreate answers with
	 * startForeground.
	 */
	public static void startService(Context context, int from) {
		LogWrapper.debug("service", "start service from " + from);
		Context appCtx = context.getApplicationContext();
		Intent intent = new Intent(appCtx, IxteRoService.class);
		intent.putExtra("EXTRA_FROM", from);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			appCtx.startService(intent);
		} else {
			if (SDKGlobal.isServiceExisted(appCtx, IxteRoService.class.getName())) {
				LogWrapper.debug("service", "IxteRoService Service Existed");
				return;
			} else {
				appCtx.startForegroundService(intent);
			}
		}
	}
}
