/*
 * Reads and writes user data in the local database through DatabaseManager, using the profile
 * table uinfo, the account-to-pid table duser and the user_path table. Each query is built by
 * formatting escaped values into SQL text. queryUserInfos maps each row by column position into an
 * IxteRoUserInfoImpl, and queryStrings collects the first column. getAccountsByPid chains these
 * helpers: it first collects account names from duser and then loads their profiles from uinfo.
 */
package com.ixtero.android.user;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoDao {

	/**
	 * The column order must match the indices read in queryUserInfos, from 0 for account to 16 for
	 * domain; reordering one without the other shifts every field.
	 */
	private static final String USER_INFO_COLUMNS = "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain";
	private static final String USER_INFO_TABLE = "uinfo";
	private static final String DUSER_TABLE = "duser";
	private static final String USER_PATH_TABLE = "user_path";
	
	/**
	 * Removes every duser row carrying this pid.
	 */
	public static void deleteByPid(String pid){
		String sql = String.format("delete FROM %s where pid='%s'", DUSER_TABLE,
				SqlEscaper.escape(pid));
		DatabaseManager.getInstance().getDatabase().execSQL(sql);
	}

	/**
	 * 获取全部用户信息
	 */
	public static List<IxteRoUserInfo> getAllUserInfos() {
		String sql = String.format("SELECT %s FROM %s", USER_INFO_COLUMNS,
				USER_INFO_TABLE);
		return queryUserInfos(sql);
	}

	/**
	 * 获取特定用户信息
	 */
	public static IxteRoUserInfo getUserInfo(String account) {
		String sql = String.format("SELECT %s FROM %s where account='%s'",
				USER_INFO_COLUMNS, USER_INFO_TABLE,
				SqlEscaper.escape(account));
		List<IxteRoUserInfo> list = queryUserInfos(sql);
		// Returns null both when no row matches and when more than one does.
		return list.size() == 1 ? list.get(0) : null;
	}
	
	/**
	 * 通过pid查询用户信息
	 */
	public static List<IxteRoUserInfo> getAccountsByPid(String pid) {
		String sql = String.format("SELECT %s FROM %s where pid='%s'",
				"account", DUSER_TABLE,
				SqlEscaper.escape(pid));
		// Accounts without a uinfo row drop out of the result, and an empty account list yields an
		// empty list.
		List<String> list = queryStrings(sql);
		return getUserInfosByAccounts(list);
	}
	
	/**
	 * 从库中检索用户信息
	 */
	public static List<IxteRoUserInfo> searchUserInfos(String key) {
		String escapedKey = escapeOrNull(key);
		// In the format string %% yields a literal %, so key "li" produces like '%li%', matching
		// the text anywhere in name or account.
		String sql = String.format(
				"SELECT %s FROM %s where name like '%%%s%%' or account like '%%%s%%'",
				USER_INFO_COLUMNS, USER_INFO_TABLE,
				escapedKey, escapedKey);
		return queryUserInfos(sql);
	}

	/**
	 * 获取用户path
	 */
	public static String getUserPath(String account) {
		String sql = String.format("SELECT path from %s where account='%s'",
				USER_PATH_TABLE, SqlEscaper.escape(account));
		String path = null;
		// Only the first row is read; the result is null when there is no row or no cursor.
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				path = cursor.getString(0);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 执行用户信息查询
	 */
	private static List<IxteRoUserInfo> queryUserInfos(String sql) {
		// A null cursor yields an empty list rather than null.
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
		if (cursor == null) {
			return new ArrayList<>();
		}
		List<IxteRoUserInfo> list = new ArrayList<>();
		// Any exception while reading rows ends the loop silently; the rows already added are
		// still returned and the cursor is closed afterwards.
		try {
			while (cursor.moveToNext()) {
				IxteRoUserInfoImpl userInfo = new IxteRoUserInfoImpl();
				userInfo.setAccount(cursor.getString(0));
				userInfo.setName(cursor.getString(1));
				userInfo.setAvator(cursor.getString(2));
				userInfo.setSignature(cursor.getString(3));
				userInfo.setGender(cursor.getInt(4));
				userInfo.setEmail(cursor.getString(5));
				userInfo.setBirthday(cursor.getString(6));
				userInfo.setMobile(cursor.getString(7));
				userInfo.setPhone(cursor.getString(8));
				userInfo.setTitle(cursor.getString(9));
				userInfo.setPriority(cursor.getLong(10));
				userInfo.setType(cursor.getInt(11));
				userInfo.setExtension(cursor.getString(12));
				userInfo.setUpdatetime(cursor.getLong(13));
				userInfo.setPid(cursor.getString(14));
				userInfo.setBits(cursor.getLong(15));
				userInfo.setDomain(cursor.getString(16));
				list.add(userInfo);
			}
		} catch (Exception e) {
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 执行string查询
	 */
	private static List<String> queryStrings(String sql) {
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
		if (cursor == null) {
			return new ArrayList<>();
		}
		List<String> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 转义SQL字符串值,null保持为null
	 */
	private static String escapeOrNull(String value) {
		return value == null ? null : SqlEscaper.escape(value);
	}
	
	/**
	 * 获取用户信息更新时间戳
	 */
	public static long getUpdatetime(String account) {
		String sql = String.format("SELECT updatetime from %s where account='%s'",
				USER_INFO_TABLE, SqlEscaper.escape(account));
		// Stays 0 when the account has no row.
		long updatetime = 0;
		Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				updatetime = cursor.getLong(0);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return updatetime;
	}

	/**
	 * 根据账号获取部门Id列表
	 */
	public static List<String> getPidsByAccount(String account) {
		String sql = String.format("SELECT %s FROM %s where account='%s'",
				"pid", DUSER_TABLE,
				SqlEscaper.escape(account));
		return queryStrings(sql);
	}

	/**
	 * 检索用户信息in
	 */
	public static List<IxteRoUserInfo> searchUserInfosIn(String key,
			List<String> accounts) {
		// With no accounts to restrict to, this falls back to the plain search, which has no row
		// limit.
		if (accounts == null || accounts.size() == 0) {
			return searchUserInfos(key);
		}
		boolean first = true;
		StringBuilder stringBuilder = new StringBuilder();
		// For accounts [a, b] this builds in ('a', 'b').
		stringBuilder.append("in ('");
		for (String account : accounts) {
			if (first) {
				stringBuilder.append(escapeOrNull(account));
				stringBuilder.append("'");
				first = false;
			} else {
				stringBuilder.append(", '");
				stringBuilder.append(escapeOrNull(account));
				stringBuilder.append("'");
			}
		}
		stringBuilder.append(")");
		// There are three cases: an empty key returns up to 10 rows among the accounts; a key
		// longer than 8 characters, such as "zhangsan01", needs an exact name or account match; a
		// shorter key such as "zhang" uses substring matching. Both keyed cases return at most 20
		// rows.
		if (TextUtils.isEmpty(key)) {
			String sql = String.format("SELECT %s FROM %s where account %s limit 10",
					USER_INFO_COLUMNS,
					USER_INFO_TABLE, stringBuilder.toString());
			return queryUserInfos(sql);
		} else if (key.length() > 8) {
			String escapedKey = SqlEscaper.escape(key);
			String sql = String.format(
					"SELECT %s FROM %s where (name = '%s' or account = '%s') and account %s limit 20",
					USER_INFO_COLUMNS,
					USER_INFO_TABLE, escapedKey, escapedKey,
					stringBuilder.toString());
			return queryUserInfos(sql);
		} else {
			String escapedKey = SqlEscaper.escape(key);
			String sql = String
					.format("SELECT %s FROM %s where (name like '%%%s%%' or account like '%%%s%%') and account %s limit 20",
							USER_INFO_COLUMNS,
							USER_INFO_TABLE, escapedKey, escapedKey,
							stringBuilder.toString());
			return queryUserInfos(sql);
		}
	}
	
	/**
	 * 检索用户信息,精确匹配在前,模糊匹配限制条数
	 */
	public static List<IxteRoUserInfo> searchUserInfosLimit(String key, int limit) {
		// A limit of 0 means the unlimited search.
		if (limit == 0) {
			return searchUserInfos(key);
		}
		String escapedKey = escapeOrNull(key);
		String exactSql = String
				.format("SELECT %s FROM %s where name='%s' or account= '%s'",
						USER_INFO_COLUMNS,
						USER_INFO_TABLE, escapedKey, escapedKey);
		String likeSql = String
				.format("SELECT %s FROM %s where name like '%%%s%%' or account like '%%%s%%' limit %d",
						USER_INFO_COLUMNS,
						USER_INFO_TABLE, escapedKey, escapedKey, limit);
		// Exact matches come first. The like query also returns them, so like results are added
		// only when their account is not already present. Example: exact [a], like [a, b, c] gives
		// [a, b, c]. The limit applies before this filtering, so the total can exceed it by up to
		// the number of exact matches.
		List<IxteRoUserInfo> exactMatches = queryUserInfos(exactSql);
		List<IxteRoUserInfo> likeMatches = queryUserInfos(likeSql);
		List<IxteRoUserInfo> newMatches = new ArrayList<>();
		for (int n = 0; n < likeMatches.size(); n++) {
			IxteRoUserInfo likeMatch = likeMatches.get(n);
			boolean exists = false;
			for (int i = 0; i < exactMatches.size(); i++) {
				IxteRoUserInfo exactMatch = exactMatches.get(i);
				if (exactMatch.getAccount().equals(likeMatch.getAccount())) {
					exists = true;
					break;
				}
			}
			if (!exists)
				newMatches.add(likeMatch);
		}
		// The exact-match list itself is extended and returned.
		exactMatches.addAll(newMatches);
		likeMatches.clear();
		newMatches.clear();
		return exactMatches;
	}

	/**
	 * 根据账号列表获取用户信息列表
	 */
	public static List<IxteRoUserInfo> getUserInfosByAccounts(
			List<String> accounts) {
		if (accounts == null || accounts.size() == 0) {
			return new ArrayList<>();
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (String account : accounts) {
			stringBuilder.append("'");
			stringBuilder.append(escapeOrNull(account));
			stringBuilder.append("'");
			stringBuilder.append(",");
		}

		// Drops the trailing comma, giving 'a','b'; the empty check above guarantees there is at
		// least one comma to remove.
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);

		String sql = String.format("SELECT %s FROM %s where account in (%s)",
				USER_INFO_COLUMNS,
				USER_INFO_TABLE, stringBuilder.toString());
		return queryUserInfos(sql);
	}

	/**
	 * 保存用户path
	 */
	public static void saveUserPath(String account, String path) {
		StringBuilder selectClause = new StringBuilder();
		// The builder is still empty here, so the first branch runs and the statement becomes
		// INSERT OR REPLACE INTO user_path (account,path) select 'acc','path', replacing any row
		// it conflicts with on a unique key.
		if (selectClause.length() == 0) {
			selectClause.append(" select '");
		} else {
			selectClause.append(" union select '");
		}
		selectClause.append(SqlEscaper.escape(account)).append("','")
				.append(SqlEscaper.escape(path)).append("'");
		if (selectClause.length() > 0) {
			String sql = "INSERT OR REPLACE INTO user_path (account,path)"
					+ selectClause.toString();
			DatabaseManager.getInstance().getDatabase().execSQL(sql);
		}
	}
	
	/**
	 * 清除用户关系
	 */
	public static void clearDuser() {
		// Empties the whole duser table, whatever the pid.
		String sql = "delete FROM duser";
		DatabaseManager.getInstance().getDatabase().execSQL(sql);
	}

}
