package com.ixtero.android.cache;

import android.content.Context;
import android.database.SQLException;

import com.ixtero.android.cache.db.DatabaseCallback;
import com.ixtero.android.cache.db.DatabaseHelper;
import com.ixtero.android.log.LogWrapper;

/**
 * Holds the local database of the logged-in account. Each account has its own directory, so
 * switching accounts means close() and open() with the new one.
 */
public final class DatabaseManager {

    /**
     * The message tables live in the same file as the cached tables of CacheDatabase, since the
     * DAOs reach both through getDatabase(). Columns follow what MessageDao and
     * AVChatAttachmentDao read and write; the primary keys are what their INSERT OR REPLACE and
     * replace calls rely on.
     */
    private static final String[] MESSAGE_TABLES = {
            "CREATE TABLE IF NOT EXISTS msghistory(messageid INTEGER PRIMARY KEY AUTOINCREMENT, uuid Varchar(32) NOT NULL, serverid Long, time Long, content TEXT, msgtype Integer, sessiontype Integer, fromid Varchar(32), id Varchar(32), direct Integer, status Integer, status2 Integer, attach TEXT, remoteext TEXT, localext TEXT, push TEXT, payload TEXT, config TEXT, pushoption TEXT, fromclient Integer, antispamoption TEXT)",
            "CREATE INDEX IF NOT EXISTS msghistory_uuid_index on msghistory(uuid)",
            "CREATE INDEX IF NOT EXISTS msghistory_session_time_index on msghistory(id, sessiontype, time)",
            "CREATE TABLE IF NOT EXISTS lstmsg(uid Varchar(32) NOT NULL, fromuid Varchar(32), messageId Varchar(32), msgstatus Integer, unreadnum Integer, content TEXT, time Long, sessiontype Integer, tag Long, msgtype Integer, attach TEXT, extension TEXT, constraint pk_lstmsg primary key (uid, sessiontype))",
            "CREATE TABLE IF NOT EXISTS system_msg(messageid INTEGER PRIMARY KEY AUTOINCREMENT, id Varchar(32), fromid Varchar(32), type Integer, time Long, status Integer, content TEXT, attach TEXT, unread Integer DEFAULT 1)",
            "CREATE TABLE IF NOT EXISTS revoke_message(uuid Varchar(32) PRIMARY KEY NOT NULL)",
            "CREATE TABLE IF NOT EXISTS message_receipt(session_id Varchar(32) PRIMARY KEY NOT NULL, time Long, max_time Long)",
            "CREATE TABLE IF NOT EXISTS session_read_record(session_id Varchar(32) NOT NULL, session_type Integer NOT NULL, time Long, constraint pk_session_read_record primary key (session_id, session_type))",
            "CREATE TABLE IF NOT EXISTS avchat(record_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id Long, status Integer, direction Integer, record TEXT)",
            "CREATE INDEX IF NOT EXISTS avchat_channel_index on avchat(channel_id)"
    };

    private static final DatabaseManager instance = new DatabaseManager();

    private volatile DatabaseHelper database;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Opens "<databases dir>/<account>/ixtero_cache.db", creating it and its tables when needed.
     * Any database still open is closed first. On failure isOpened() stays false.
     */
    public synchronized void open(Context context, String account) {
        close();
        DatabaseCallback callback = new DatabaseCallback() {
            @Override
            public void onError(SQLException e) {
                LogWrapper.err("db", "database error", e);
            }
        };
        CacheDatabase cacheDatabase = new CacheDatabase(context, context.getDatabasePath(account).getPath(), account, callback);
        if (cacheDatabase.isOpen()) {
            for (String sql : MESSAGE_TABLES) {
                cacheDatabase.execSQL(sql);
            }
            database = cacheDatabase;
        }
        LogWrapper.infoCore("open database of " + account + (database != null ? " success" : " failed"));
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public boolean isOpened() {
        DatabaseHelper current = database;
        return current != null && current.isOpen();
    }

    /**
     * Null while no account's database is open.
     */
    public DatabaseHelper getDatabase() {
        return database;
    }
}
