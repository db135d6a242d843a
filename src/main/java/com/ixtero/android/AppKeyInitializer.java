package com.ixtero.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.android.log.LogWrapper;

/**
 * Records the app key the SDK runs under in the SDK preferences and logs when it changes.
 */
public final class AppKeyInitializer {
	private static final String KEY_APP_KEY = "app_key";

	/**
	 * An empty key is ignored; a key equal to the stored one is not written again.
	 */
	public static void init(Context context, String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			return;
		}
		SDKSharedPreferences preferences = new SDKSharedPreferences(context);
		String lastAppKey = preferences.getString(KEY_APP_KEY, "");
		if (!appKey.equals(lastAppKey)) {
			preferences.put(KEY_APP_KEY, appKey);
			LogWrapper.infoCore("app key changed from " + lastAppKey + " to " + appKey);
		}
	}
}
