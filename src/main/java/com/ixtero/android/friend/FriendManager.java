package com.ixtero.android.friend;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.db.DatabaseHelper;
import com.ixtero.android.sdk.friend.model.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend records of the logged-in account in its local "friend" table. A record with flag 0
 * is a friend removed: it is kept, and counts as no friend.
 */
public final class FriendManager {
    private static final String COLUMNS = "SELECT account,flag,beflag,source,alias,bits,ex,createtime,updatetime FROM friend";

    /** The records with a flag other than 0. */
    public static List<Friend> getAllFriends() {
        return query(COLUMNS + " where flag!=0");
    }

    /** The account's record whatever its flag, or null. */
    public static Friend getFriend(String account) {
        List<Friend> list = query(COLUMNS + " where account=?", account);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Each record replaces the stored one of its account, all in one transaction. */
    public static void saveFriends(List<Friend> friends) {
        DatabaseHelper db = DatabaseManager.getInstance().getDatabase();
        db.beginTransaction();
        try {
            for (Friend f : friends) {
                FriendImpl friend = (FriendImpl) f;
                ContentValues values = new ContentValues(9);
                values.put("account", friend.getAccount());
                values.put("flag", friend.setFlag());
                values.put("beflag", friend.getBeflag());
                values.put("source", friend.getFriendSource().getValue());
                values.put("alias", friend.getAlias());
                values.put("bits", friend.getBits());
                values.put("ex", friend.getExtensionJson());
                values.put("createtime", friend.getCreatetime());
                values.put("updatetime", friend.getUpdatetime());
                db.replace("friend", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static List<Friend> query(String sql, String... args) {
        List<Friend> list = new ArrayList<>();
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, args);
        if (c != null) {
            while (c.moveToNext()) {
                FriendImpl f = FriendImpl.newInstance(c.getString(0));
                f.setFlag(c.getInt(1));
                f.setBeflag(c.getInt(2));
                f.setSource((byte) c.getInt(3));
                f.setAlias(c.getString(4));
                f.setBits(c.getLong(5));
                f.setExtension(c.getString(6));
                f.setCreatetime(c.getLong(7));
                f.setUpdatetime(c.getLong(8));
                list.add(f);
            }
            c.close();
        }
        return list;
    }
}
