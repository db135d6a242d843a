/*
 * Reads and writes key/value rows of the ixtero_properties table through the shared database from
 * DatabaseManager, building SQL text with keys and values passed through SqlEscaper. Each row
 * holds key, value, and creation and update times in milliseconds. The static methods share no
 * state and need no call order.
 */
package com.ixtero.android.property;

import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.sdk.property.model.IxteRoProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性存储
 *
 */
final public class PropertyDao {


    /**
     *  查询数据
     * @param key 键
     * @return 返回查询到的数据
     */
    public static IxteRoProperty queryProperty(String key) {
        String TABLE_NAME = "ixtero_properties";
        String columns = "key,value,createtime,updatetime";
        // The key is escaped before it is placed between single quotes, and the columns are listed
        // in the order the loop reads them by index.
        String sql = String.format("SELECT %s FROM %s where key='%s'", columns, TABLE_NAME, SqlEscaper.escape(key));
        Cursor cursor = com.ixtero.android.cache.DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        if(cursor == null) {
            return null;
        }
        List<IxteRoProperty> properties = new ArrayList<>();
        while (cursor.moveToNext()) {
            IxteRoProperty item = new IxteRoProperty();
            // Indexes 0 to 3 follow the column list: key, value, createtime, updatetime.
            int index = 0;
            item.setKey(cursor.getString(index++));
            item.setValue(cursor.getString(index++));
            item.setCreateTime(cursor.getLong(index++));
            item.setUpdateTime(cursor.getLong(index++));
            properties.add(item);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // Only an exact single match is returned, so zero rows or two rows for the same key both
        // give null.
        if (properties.size() == 1) {
            return properties.get(0);
        } else {
            return null;
        }
    }

    /**
     * 更新保存数据
     * @param key 键
     * @param value 值
     */
    public static void updateProperty(String key, String value) {
        try {
            // Only value and updatetime change, and if no row has this key nothing is written; any
            // exception is swallowed, so callers get no signal either way.
            String sql =  "UPDATE ixtero_properties SET value='" + SqlEscaper.escape(value) + "', updatetime='" + System.currentTimeMillis()+ "' where key='"+SqlEscaper.escape(key)+"'";
            DatabaseManager.getInstance().getDatabase().execSQL(sql);
        } catch (Exception ignored) {
        }
    }

    /**
     * 缓存数据
     * @param key 键
     * @param value 值
     */
    public static void saveProperty(String key, String value) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(" select '");
            builder.append(SqlEscaper.escape(key));
            builder.append("','");
            builder.append(SqlEscaper.escape(value));
            builder.append("','");
            builder.append(System.currentTimeMillis());
            builder.append("','");
            builder.append(System.currentTimeMillis());
            builder.append("'");
            String columns = " (key,value,createtime,updatetime)";
            // A SELECT of literals supplies one row; if it hits a uniqueness conflict, the old row
            // is replaced, so createtime is reset to now too.
            String sql = "INSERT OR REPLACE INTO ixtero_properties" + columns + builder.toString();
            com.ixtero.android.cache.DatabaseManager.getInstance().getDatabase().execSQL(sql);
        } catch (Exception e) {
            // Unlike updateProperty, failures reach the caller, wrapped with the key.
            throw new RuntimeException("Failed to save property: " + key, e);
        }
    }
}
