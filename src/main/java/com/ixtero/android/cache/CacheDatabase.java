/*
 * Sets up one account's local cache as a SQLite file with a fixed name under the given directory,
 * describing its nine tables before opening it. Each table is a TableDef holding one
 * SchemaVersion, numbered from 1 to 13, that returns its CREATE statements and null for upgrade
 * statements. The constructor fills the table array, then calls the parent's openDatabase with the
 * path, account, tables and target version 13, so all setup happens during construction. Every
 * statement uses IF NOT EXISTS, so running it where the table or index is already present leaves
 * that object unchanged.
 */
package com.ixtero.android.cache;

import android.content.Context;
import android.util.Log;

import com.ixtero.android.cache.db.DatabaseCallback;
import com.ixtero.android.cache.db.DatabaseHelper;
import com.ixtero.android.cache.db.TableDef;

public final class CacheDatabase extends DatabaseHelper {
    public CacheDatabase(Context context, String cacheFileDir, String account, DatabaseCallback callback) {
        // Java requires the super call first, so the callback reaches DatabaseHelper before
        // openDatabase runs at the end of this constructor.
        super(callback);
        // The file name is fixed. For example, "/files/cache" gives
        // "/files/cache/ixtero_cache.db", and a trailing slash on the directory gives "//". The
        // account is only passed on to openDatabase, so whether accounts get separate files
        // depends on the directory given.
        String databaseDir = String.format("%s/%s", new Object[]{cacheFileDir, "ixtero_cache.db"});

        // The size must match the nine tables filled below at indices 0 to 8; a slot left unfilled
        // would reach openDatabase as null.
        TableDef[] tables = new TableDef[9];

        TableDef teamTable = new TableDef("team");
        // Team is the only table tagged version 1; id is its primary key, and
        // team_valid_type_index serves lookups that filter on valid_flag, member_flag and type
        // together, in that order.
        teamTable.addSchemaVersion(new TableDef.SchemaVersion(1) {
            @Override
            public final String[] getCreateStatements() {
                return new String[]{"CREATE TABLE IF NOT EXISTS team(id Varchar(16) NOT NULL PRIMARY KEY, name Varchar(32) NOT NULL, creator Varchar(32) NOT NULL, type Integer, level Integer, valid_flag, Integer, count Integer, member_tt Integer, introduce TEXT, announcement TEXT, dimen Varchar(32), config TEXT, timetag Integer, extension TEXT,create_time Integer, join_mode Integer, member_flag Integer, ext_server TEXT, bits Integer, icon Varchar(1024), be_invite_mode Integer DEFAULT 0, invite_mode Integer DEFAULT 0, update_tinfo_mode Integer DEFAULT 0, update_custom_mode Integer DEFAULT 0, all_mute Integer DEFAULT 0)", "CREATE INDEX IF NOT EXISTS team_id_index on team(id)", "CREATE INDEX IF NOT EXISTS team_valid_type_index on team(valid_flag,member_flag,type)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                // Null stands for no upgrade statements; every table in this constructor returns
                // null here, so only the create statements describe each schema.
                return null;
            }
        });
        tables[0] = teamTable;

        TableDef tuserTable = new TableDef("tuser");
        tuserTable.addSchemaVersion(new TableDef.SchemaVersion(2) {
            @Override
            public final String[] getCreateStatements() {
                // The unique index on (tid, account) lets each account appear once per tid, so
                // inserting the same pair twice fails unless the insert names a conflict clause.
                return new String[]{"CREATE TABLE IF NOT EXISTS tuser(tid Varchar(16) NOT NULL, account Varchar(32) NOT NULL, type Integer DEFAULT 0, nick Varchar(32), bits Integer DEFAULT 0, join_time Integer DEFAULT 0, valid Integer DEFAULT 0, custom Varchar(1024), mute Integer DEFAULT 0, kind_type Integer DEFAULT 0)", "CREATE UNIQUE INDEX IF NOT EXISTS tuser_tid_account_index on tuser(tid, account)", "CREATE INDEX IF NOT EXISTS tuser_tid_index on tuser(tid)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[1] = tuserTable;

        TableDef uinfoTable = new TableDef("uinfo");
        uinfoTable.addSchemaVersion(new TableDef.SchemaVersion(2) {
            @Override
            public final String[] getCreateStatements() {
                return new String[]{"CREATE TABLE IF NOT EXISTS uinfo(account Varchar(32) PRIMARY KEY NOT NULL, name Varchar(32) NOT NULL, icon Varchar(256) DEFAULT NULL, sign Varchar(256) DEFAULT NULL, gender Integer DEFAULT 0, email Varchar(64) DEFAULT NULL, birth Varchar(16) DEFAULT NULL, mobile Varchar(32) DEFAULT NULL, phone Varchar(32) DEFAULT NULL, title Varchar(64) DEFAULT NULL, priority Long DEFAULT 0, type Integer DEFAULT 0, ex Varchar(1024) DEFAULT NULL, updatetime LONG DEFAULT 0, pid Varchar(256) DEFAULT NULL, bits LONG DEFAULT 0, domain Varchar(256) DEFAULT NULL)", "CREATE INDEX IF NOT EXISTS uinfo_account_updatetime_index on uinfo(account, updatetime)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[2] = uinfoTable;

        TableDef departinfoTable = new TableDef("departinfo");
        departinfoTable.addSchemaVersion(new TableDef.SchemaVersion(2) {
            @Override
            public final String[] getCreateStatements() {
                return new String[]{"CREATE TABLE IF NOT EXISTS departinfo(id Varchar(32) PRIMARY KEY NOT NULL, pid Varchar(32) DEFAULT NULL, name Varchar(32) NOT NULL, type Integer DEFAULT 0, priority Long DEFAULT 0, count Integer DEFAULT 0, ex Varchar(1024) DEFAULT NULL, updatetime LONG DEFAULT 0, bits LONG DEFAULT 0, domain Varchar(256) DEFAULT NULL)", "CREATE INDEX IF NOT EXISTS departinfo_id_index on departinfo(id)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[3] = departinfoTable;

        TableDef duserTable = new TableDef("duser");
        duserTable.addSchemaVersion(new TableDef.SchemaVersion(2) {
            @Override
            public final String[] getCreateStatements() {
                // The composite primary key lets one account sit under several pid values but only
                // once under each, so a repeated (account, pid) insert fails without a conflict
                // clause.
                return new String[]{"CREATE TABLE IF NOT EXISTS duser(account Varchar(32) NOT NULL, pid Varchar(32) NOT NULL, priority Long DEFAULT 0, constraint pk_duser primary key (account,pid))", "CREATE INDEX IF NOT EXISTS duser_account_pid_index on duser(account,pid)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[4] = duserTable;

        TableDef friendTable = new TableDef("friend");
        friendTable.addSchemaVersion(new TableDef.SchemaVersion(5) {
            @Override
            public final String[] getCreateStatements() {
                // Account is the primary key, so the cache holds at most one friend row per
                // account.
                return new String[]{"CREATE TABLE IF NOT EXISTS friend(account Varchar(32) PRIMARY KEY NOT NULL, flag Integer, beflag Integer, source Integer, alias Varchar(32), bits Long, ex Varchar(32), createtime Long, updatetime Long)", "CREATE INDEX IF NOT EXISTS friend_account_index on friend(account)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[5] = friendTable;

        TableDef userTagTable = new TableDef("user_tag");
        userTagTable.addSchemaVersion(new TableDef.SchemaVersion(5) {
            @Override
            public final String[] getCreateStatements() {
                return new String[]{"CREATE TABLE IF NOT EXISTS user_tag(account Varchar(32) PRIMARY KEY NOT NULL, mute Integer, black Integer, createtime Long, updatetime Long)", "CREATE INDEX IF NOT EXISTS user_tag_account_index on user_tag(account)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[6] = userTagTable;

        TableDef propertiesTable = new TableDef("ixtero_properties");
        propertiesTable.addSchemaVersion(new TableDef.SchemaVersion(11) {
            @Override
            public final String[] getCreateStatements() {
                // A key-value store with no separate index, since SQLite already indexes a
                // non-integer primary key; each key holds one row, and value is limited only by
                // the declared Varchar(256), which SQLite does not enforce.
                return new String[]{"CREATE TABLE IF NOT EXISTS ixtero_properties(key Varchar(256) PRIMARY KEY NOT NULL, value Varchar(256), createtime Long, updatetime Long)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[7] = propertiesTable;

        TableDef userPathTable = new TableDef("user_path");
        userPathTable.addSchemaVersion(new TableDef.SchemaVersion(13) {
            @Override
            public final String[] getCreateStatements() {
                // Only this table's create method logs; the message goes to logcat under tag "db"
                // each time these statements are fetched.
                Log.i("db", "create sql");
                return new String[]{"CREATE TABLE IF NOT EXISTS user_path(account Varchar(32) PRIMARY KEY NOT NULL, path Varchar(256))", "CREATE INDEX IF NOT EXISTS user_path_account_index on user_path(account)"};
            }

            @Override
            public final String[] getUpgradeStatements() {
                return null;
            }
        });
        tables[8] = userPathTable;
        // The target version 13 equals the highest SchemaVersion number above, the one on
        // user_path; databaseDir carries the full file path, not just the directory.
        openDatabase(context, databaseDir, account, tables, 13);
    }
}
