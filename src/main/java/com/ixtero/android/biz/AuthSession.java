package com.ixtero.android.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtero.android.SDKGlobal;

/**
 * State of the logged-in account's session: the access token, and the sync time tags, versions
 * and settings the server sent. All but the token are kept per account, in the shared
 * preferences "ixtero_session_" + account, so they survive a restart and the next sync can start
 * from them.
 */
public final class AuthSession {

	private static SharedPreferences prefs() {
		return SDKGlobal.getContext().getSharedPreferences("ixtero_session_" + SDKGlobal.currAccount(), Context.MODE_PRIVATE);
	}

	private static long getLong(String key) {
		return prefs().getLong(key, 0L);
	}

	private static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/**
	 * The access token of the login, as saved (and refreshed) in the SDK preferences.
	 */
	public static String getToken() {
		return SDKGlobal.getAccessToken();
	}

	/**
	 * Server time the session's data reaches: the end of the last login sync, or the time of a
	 * later message.
	 */
	public static long getBeginTime() {
		return getLong("timestamp");
	}

	public static void setTimestamp(long time) {
		putLong("timestamp", time);
	}

	public static void recordMessageTime(long time) {
		if (time > getBeginTime()) {
			setTimestamp(time);
		}
	}

	public static long getDepartUpdateTime() {
		return getLong("depart_update_time");
	}

	public static void saveDepartUpdateTime(long time) {
		putLong("depart_update_time", time);
	}

	public static long getDndTimetag() {
		return getLong("dnd_timetag");
	}

	public static void saveDndTimetag(long timetag) {
		putLong("dnd_timetag", timetag);
	}

	/**
	 * The push no-disturb config; a new, not configured one when none was saved.
	 */
	public static NoDisturbConfigImpl getNoDisturbConfig() {
		SharedPreferences prefs = prefs();
		NoDisturbConfigImpl config = new NoDisturbConfigImpl();
		config.setOpen(prefs.getBoolean("dnd_open", false));
		config.setStartH(prefs.getInt("dnd_start_h", 0));
		config.setStartM(prefs.getInt("dnd_start_m", 0));
		config.setStopH(prefs.getInt("dnd_stop_h", 0));
		config.setStopM(prefs.getInt("dnd_stop_m", 0));
		config.setPushShow(prefs.getBoolean("dnd_push_show", false));
		config.setPushDndValid(prefs.getBoolean("dnd_push_valid", false));
		return config;
	}

	public static void saveDndConfig(NoDisturbConfigImpl config) {
		prefs().edit()
				.putBoolean("dnd_open", config.isOpen())
				.putInt("dnd_start_h", config.getStartH())
				.putInt("dnd_start_m", config.getStartM())
				.putInt("dnd_stop_h", config.getStopH())
				.putInt("dnd_stop_m", config.getStopM())
				.putBoolean("dnd_push_show", config.isPushShow())
				.putBoolean("dnd_push_valid", config.isPushDndValid())
				.apply();
	}

	public static boolean isMixPushEnabled() {
		return prefs().getBoolean("mix_push_enabled", false);
	}

	/**
	 * Whether pushes also go to this device while another client is online (setting key 1).
	 */
	public static boolean isMultiportPushOpen() {
		return prefs().getBoolean("multiport_push", true);
	}

	public static void updateSetting(boolean multiportPush) {
		putBoolean("multiport_push", multiportPush);
	}

	public static void saveActiveState(boolean active) {
		putBoolean("active", active);
	}

	public static void saveFriendSyncTime(long time) {
		putLong("friend_sync_time", time);
	}

	public static void setFriendVersion(long version) {
		putLong("friend_version", version);
	}

	public static void setUserVersion(long version) {
		putLong("user_version", version);
	}

	public static void saveMyUserInfoTimetag(long timetag) {
		putLong("my_user_info_timetag", timetag);
	}

	public static void saveRelationTimetag(long timetag) {
		putLong("relation_timetag", timetag);
	}

	public static void saveUserStatusTimetag(long timetag) {
		putLong("user_status_timetag", timetag);
	}

	public static void saveMyTeamMemberTimetag(long timetag) {
		putLong("my_team_member_timetag", timetag);
	}

	public static void saveTeamMemberTimetag(String teamId, long timetag) {
		putLong("team_member_timetag_" + teamId, timetag);
	}

	public static void updateTeamTag(String teamId, long timetag) {
		saveTeamMemberTimetag(teamId, timetag);
	}

	public static void setMsgSyncTime(long time) {
		putLong("msg_sync_time", time);
	}

	public static void setMsgReceiptSyncTime(long time) {
		putLong("msg_receipt_sync_time", time);
	}

	public static void setRevokeSyncTime(long time) {
		putLong("revoke_sync_time", time);
	}

	/**
	 * Server time of the last history clear; server history from before it is not shown again.
	 */
	public static long getClearTime() {
		return getLong("clear_time");
	}

	public static void setClearTime(long time) {
		putLong("clear_time", time);
	}
}
