package com.ixtero.android.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtero.android.log.LogWrapper;

import java.io.File;

/**
 * Wraps one SQLite database file. SQL errors are handed to the DatabaseCallback instead of being
 * thrown: a failed query gives a null cursor and a failed statement does nothing.
 */
public abstract class DatabaseHelper {
    private final DatabaseCallback callback;
    private SQLiteDatabase database;

    protected DatabaseHelper(DatabaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens or creates the file at path and brings every table up to version. A new file (version
     * 0) gets each table's create statements; an older one gets what TableDef gives for its
     * version. All of it runs in one transaction, so a failure leaves the old version in place.
     */
    protected final void openDatabase(Context context, String path, String account, TableDef[] tables, int version) {
        try {
            new File(path).getParentFile().mkdirs();
            database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
            int oldVersion = database.getVersion();
            if (oldVersion < version) {
                database.beginTransaction();
                try {
                    for (TableDef table : tables) {
                        for (String sql : table.statementsSince(oldVersion)) {
                            database.execSQL(sql);
                        }
                    }
                    database.setVersion(version);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                LogWrapper.infoCore("database of " + account + " upgraded from " + oldVersion + " to " + version);
            }
        } catch (SQLException e) {
            close();
            callback.onError(e);
        }
    }

    public final boolean isOpen() {
        return database != null && database.isOpen();
    }

    public final void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public final void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            callback.onError(e);
        }
    }

    public final void execSQL(String sql, Object... bindArgs) {
        try {
            database.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            callback.onError(e);
        }
    }

    /**
     * Values go in selectionArgs, one for each "?" in sql. Null when the query fails.
     */
    public final Cursor rawQuery(String sql, String... selectionArgs) {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            callback.onError(e);
            return null;
        }
    }

    /**
     * The new row id, or -1 when the insert fails.
     */
    public final long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    /**
     * Inserts the row, first deleting any row it conflicts with; the row id, or -1 on failure.
     */
    public final long replace(String table, String nullColumnHack, ContentValues values) {
        return database.replace(table, nullColumnHack, values);
    }

    public final void beginTransaction() {
        database.beginTransaction();
    }

    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public final void endTransaction() {
        database.endTransaction();
    }
}
