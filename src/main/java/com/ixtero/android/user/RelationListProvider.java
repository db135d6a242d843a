package com.ixtero.android.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mute and blacklist state per account, kept in the user_tag table. The columns follow the
 * UserRelation constructor order: account, mute, black, then muteTime in createtime and
 * blackTime in updatetime.
 */
public final class RelationListProvider {

	/**
	 * Null when the account has no stored relation.
	 */
	public static UserRelation getRelation(String account) {
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
				"SELECT account,mute,black,createtime,updatetime FROM user_tag where account=?", account);
		UserRelation relation = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				relation = new UserRelation(cursor.getString(0), cursor.getInt(1), cursor.getInt(2),
						cursor.getLong(3), cursor.getLong(4));
			}
			cursor.close();
		}
		return relation;
	}

	/**
	 * Each relation replaces the stored row of its account; all are written in one transaction.
	 */
	public static void saveRelations(List<UserRelation> relations) {
		DatabaseHelper database = DatabaseManager.getInstance().getDatabase();
		database.beginTransaction();
		try {
			for (UserRelation relation : relations) {
				ContentValues values = new ContentValues(5);
				values.put("account", relation.getAccount());
				values.put("mute", relation.isMuted() ? 1 : 0);
				values.put("black", relation.isBlacklisted() ? 1 : 0);
				values.put("createtime", relation.getMuteTime());
				values.put("updatetime", relation.getBlackTime());
				database.replace("user_tag", null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public static List<String> getBlackList() {
		return queryAccounts("SELECT account FROM user_tag where black=1");
	}

	public static List<String> getMuteList() {
		return queryAccounts("SELECT account FROM user_tag where mute=1");
	}

	private static List<String> queryAccounts(String sql) {
		List<String> accounts = new ArrayList<>();
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				accounts.add(cursor.getString(0));
			}
			cursor.close();
		}
		return accounts;
	}
}
