/*
 * Wakes the UI process by broadcast: broadcast sends an explicit intent to this receiver, and
 * onReceive only logs that the process ran. A null context is logged and nothing is sent.
 */
package com.ixtero.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtero.android.log.LogWrapper;

/**
 * 通过广播唤醒UI进程
 * 
 *
 */
public class ResponseReceiver extends BroadcastReceiver {
	public static void broadcast(Context context) {
		if (context == null) {
			LogWrapper.infoCore("Push awake UI by Broadcast failed, as context is null");
			return;
		}

		Intent msg = new Intent(context, ResponseReceiver.class);
		msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.sendBroadcast(msg);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogWrapper.infoUI("Push awake UI by Broadcast success, UI process run!");
	}
}
