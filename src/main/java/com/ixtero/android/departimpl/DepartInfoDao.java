/*
 * Reads and deletes departinfo rows with SQL strings built by String.format, passing every string
 * argument through SqlEscaper first. All lookups share queryDeparts, which maps each result row
 * into an IxteRoDepartInfoImpl by column position. A lookup yields an empty list, or null for
 * getById, when nothing matches.
 */
package com.ixtero.android.departimpl;

import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartInfoDao {

    public static void deleteByPid(String pid) {
        // Removes only the rows whose pid equals the given value; rows further down the tree are
        // left in place.
        String hql = String.format("delete FROM %s where pid='%s'", "departinfo", SqlEscaper.escape(pid));
        DatabaseManager.getInstance().getDatabase().execSQL(hql);
    }

    public static IxteRoDepartInfo getById(String id) {
        // Returns the first matching row, or null when none matches.
        String hql = String.format("SELECT * FROM departinfo where id='%s'", SqlEscaper.escape(id));
        List<IxteRoDepartInfo> departInfos = queryDeparts(hql);
        if (departInfos.size() > 0) {
            return departInfos.get(0);
        }
        return null;
    }

    public static List<IxteRoDepartInfo> getByPid(String pid) {
        String hql = String.format("SELECT * FROM departinfo where pid='%s'", SqlEscaper.escape(pid));
        List<IxteRoDepartInfo> result = queryDeparts(hql);
        return result;
    }

    public static List<IxteRoDepartInfo> searchByName(String keyword) {
        // In the format string "%%" becomes a literal "%", so the keyword "dev" gives "name like
        // '%dev%'", a match anywhere in the name.
        String hql = String.format("SELECT * FROM departinfo where name like '%%%s%%'", SqlEscaper.escape(keyword));
        List<IxteRoDepartInfo> result = queryDeparts(hql);
        return result;
    }


    // Columns are read by position: id,pid,name,type,priority,count,ex,updatetime,bits,domain
    private static List<IxteRoDepartInfo> queryDeparts(String hql) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(hql);
        // A null cursor gives an empty list, so callers get an empty list rather than null.
        if (cursor == null) return new ArrayList<>();
        // getCount presizes the list to the number of rows.
        List<IxteRoDepartInfo> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            IxteRoDepartInfoImpl depart = new IxteRoDepartInfoImpl();
            depart.setId(cursor.getString(0));
            depart.setPid(cursor.getString(1));
            depart.setName(cursor.getString(2));
            depart.setType(cursor.getInt(3));
            depart.setPriority(cursor.getLong(4));
            depart.setCount(cursor.getInt(5));
            depart.setExtension(cursor.getString(6));
            depart.setUpdatetime(cursor.getLong(7));
            depart.setBits(cursor.getLong(8));
            depart.setDomain(cursor.getString(9));
            result.add(depart);
        }
        // Closes the cursor once every row has been copied out.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    public static void deleteAll() {
        DatabaseManager.getInstance().getDatabase().execSQL("delete FROM departinfo");
    }
}
