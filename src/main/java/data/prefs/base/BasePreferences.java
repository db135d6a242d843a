package data.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file with a version. When the stored version differs from the one
 * given, the file is emptied and the new version recorded, so a subclass that changes its format
 * raises the version instead of reading old values.
 */
public class BasePreferences {
	private static final String KEY_VERSION = "prefs_version";

	private final SharedPreferences preferences;

	public BasePreferences(Context context, String name, int version) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (preferences.getInt(KEY_VERSION, 0) != version) {
			preferences.edit().clear().putInt(KEY_VERSION, version).commit();
		}
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
