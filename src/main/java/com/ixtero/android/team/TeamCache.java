/*
 * Maps team and team-member objects to and from rows of the local database. Reads run one query,
 * turn each row into a TeamImpl or TeamMemberImpl through readTeam or readMember, and close the
 * cursor in a finally. Writes build ContentValues through the two toValues overloads and replace
 * rows inside a single transaction. Each method fetches the database through db() on every call.
 * Building a team runs a second query for its mute, so readTeam costs two queries.
 */
package com.ixtero.android.team;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.db.DatabaseHelper;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams and team members of the logged-in account, kept in the team and tuser tables of the
 * local database. Every read builds a new object from the row, so a change is kept only once it
 * is put back.
 */
public final class TeamCache {

    /**
     * The cached team, valid or not; null when it has no row.
     */
    public static TeamImpl getTeam(String teamId) {
        // The id is passed as the bind argument for the ? placeholder, not joined into the SQL
        // text.
        Cursor cursor = db().rawQuery("SELECT * FROM team WHERE id=?", teamId);
        // A null cursor is handled the same way as a missing row.
        if (cursor == null) {
            return null;
        }
        TeamImpl team = null;
        try {
            // Only the first matching row is read. A fresh cursor sits before the first row, so
            // moveToNext lands on it.
            if (cursor.moveToNext()) {
                team = readTeam(cursor);
            }
        } finally {
            // Runs even when readTeam throws, for example when a column name is missing and
            // getColumnIndex gives -1. The cursor is never leaked.
            cursor.close();
        }
        return team;
    }

    /**
     * Drops the team's row. Its member rows stay.
     */
    public static void removeTeam(String teamId) {
        // getTeamMembers and getTeamBits still read the old member rows afterwards, including if
        // the team is put back later.
        db().execSQL("DELETE FROM team WHERE id=?", teamId);
    }

    /**
     * The bits of the current account's own member row in the team (bit 0 is the local mute);
     * 0 when it has none.
     */
    public static long getTeamBits(String teamId) {
        // The account is the one logged in at the time of the call. Only bits is selected, so it
        // is read at index 0.
        Cursor cursor = db().rawQuery("SELECT bits FROM tuser WHERE tid=? AND account=?", teamId, SDKGlobal.currAccount());
        if (cursor == null) {
            return 0L;
        }
        // With no member row, the result stays 0, so bit 0 is clear and the team reads as not
        // muted.
        long bits = 0L;
        try {
            if (cursor.moveToNext()) {
                bits = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return bits;
    }

    /**
     * Inserts each team or replaces its row. Every element must be a TeamImpl.
     */
    public static void putTeams(List<Team> teams) {
        DatabaseHelper database = db();
        // setTransactionSuccessful is reached only after every row is replaced. A throwing cast or
        // replace skips it before endTransaction runs. An empty list opens and ends an empty
        // transaction.
        database.beginTransaction();
        try {
            for (Team team : teams) {
                // Any other Team implementation makes this cast throw ClassCastException.
                database.replace("team", null, toValues((TeamImpl) team));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The member's row, in the team or not; null when there is none.
     */
    public static TeamMemberImpl getTeamMember(String teamId, String account) {
        // Unlike getTeamMembers, this does not filter on valid, so it also finds a member who has
        // left.
        Cursor cursor = db().rawQuery("SELECT * FROM tuser WHERE tid=? AND account=?", teamId, account);
        if (cursor == null) {
            return null;
        }
        TeamMemberImpl member = null;
        try {
            if (cursor.moveToNext()) {
                member = readMember(cursor);
            }
        } finally {
            cursor.close();
        }
        return member;
    }

    /**
     * Inserts each member or replaces its (tid, account) row. Every element must be a
     * TeamMemberImpl.
     */
    public static void putTeamMembers(List<TeamMember> members) {
        DatabaseHelper database = db();
        database.beginTransaction();
        try {
            for (TeamMember member : members) {
                database.replace("tuser", null, toValues((TeamMemberImpl) member));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the member timetag of a cached team; a team without a row is left alone.
     */
    public static void updateTimetag(String teamId, long timetag) {
        // Runs as a single UPDATE with no transaction. Zero matching rows is not an error.
        db().execSQL("UPDATE team SET member_tt=? WHERE id=?", timetag, teamId);
    }

    /**
     * The valid teams this account is in, of the type (all types when null).
     */
    public static List<Team> getMyTeams(TeamTypeEnum type) {
        // Rows where either flag is not 1 stay in the table but are left out. With no ORDER BY,
        // the list comes back in whatever order the database returns.
        Cursor cursor = type == null
                ? db().rawQuery("SELECT * FROM team WHERE valid_flag=1 AND member_flag=1")
                : db().rawQuery("SELECT * FROM team WHERE valid_flag=1 AND member_flag=1 AND type=?", String.valueOf(type.getValue()));
        // Callers get an empty list, never null, when the query gives no cursor.
        List<Team> teams = new ArrayList<>();
        if (cursor == null) {
            return teams;
        }
        try {
            while (cursor.moveToNext()) {
                // Each readTeam runs a getTeamBits query while this cursor is still open, so n
                // teams cost n + 1 queries.
                teams.add(readTeam(cursor));
            }
        } finally {
            cursor.close();
        }
        return teams;
    }

    /**
     * The team's members still in it, in the order they joined.
     */
    public static List<TeamMember> getTeamMembers(String teamId) {
        // Rows with equal join_time have no fixed order among themselves.
        Cursor cursor = db().rawQuery("SELECT * FROM tuser WHERE tid=? AND valid=1 ORDER BY join_time", teamId);
        List<TeamMember> members = new ArrayList<>();
        if (cursor == null) {
            return members;
        }
        try {
            while (cursor.moveToNext()) {
                members.add(readMember(cursor));
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    /**
     * Nothing is cached here, so each call uses whatever database DatabaseManager holds at that
     * moment.
     */
    private static DatabaseHelper db() {
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * Columns are found by name, so the column order of SELECT * does not matter. However, the
     * cursor must include every column named here.
     */
    private static TeamImpl readTeam(Cursor cursor) {
        TeamImpl team = new TeamImpl();
        team.setId(cursor.getString(cursor.getColumnIndex("id")));
        team.setName(cursor.getString(cursor.getColumnIndex("name")));
        team.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
        // Raw ints go into the setters, while toValues writes the enums' getValue() back. A row
        // survives a read and a put only if TeamImpl turns each int into an enum with that same
        // value.
        team.setTeamType(cursor.getInt(cursor.getColumnIndex("type")));
        team.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        team.setValidFlag(cursor.getInt(cursor.getColumnIndex("valid_flag")));
        team.setMemberCount(cursor.getInt(cursor.getColumnIndex("count")));
        team.setMemberTT(cursor.getLong(cursor.getColumnIndex("member_tt")));
        team.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
        team.setAnnouncement(cursor.getString(cursor.getColumnIndex("announcement")));
        team.setConfig(cursor.getString(cursor.getColumnIndex("config")));
        team.setTimetag(cursor.getLong(cursor.getColumnIndex("timetag")));
        team.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
        team.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        team.setVerifyType(cursor.getInt(cursor.getColumnIndex("join_mode")));
        team.setMemberFlag(cursor.getInt(cursor.getColumnIndex("member_flag")));
        team.setExtServer(cursor.getString(cursor.getColumnIndex("ext_server")));
        team.setBits(cursor.getLong(cursor.getColumnIndex("bits")));
        team.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        team.setTeamBeInviteMode(cursor.getInt(cursor.getColumnIndex("be_invite_mode")));
        team.setTeamInviteMode(cursor.getInt(cursor.getColumnIndex("invite_mode")));
        team.setTeamUpdateMode(cursor.getInt(cursor.getColumnIndex("update_tinfo_mode")));
        team.setTeamExtensionUpdateMode(cursor.getInt(cursor.getColumnIndex("update_custom_mode")));
        // Only the value 1 reads as true, matching toValues, which writes 1 or 0.
        team.setAllMute(cursor.getInt(cursor.getColumnIndex("all_mute")) == 1);
        // The local mute is not a team column: it is bit 0 of the account's own member bits.
        team.setMute(BitFlags.isLowBitSet(getTeamBits(team.getId())));
        return team;
    }

    /**
     * The team's mute flag is not written here, because it lives in the tuser row's bits. The team
     * row's bits come from team.getBits instead.
     */
    private static ContentValues toValues(TeamImpl team) {
        ContentValues values = new ContentValues();
        values.put("id", team.getId());
        values.put("name", team.getName());
        values.put("creator", team.getCreator());
        // getType, getVerifyType and the four mode getters are used without null checks, so any
        // null among them throws here. The member's kind type, by contrast, falls back to 0.
        values.put("type", team.getType().getValue());
        values.put("level", team.getLevel());
        values.put("valid_flag", team.getValidFlag());
        values.put("count", team.getMemberCount());
        values.put("member_tt", team.getMemberTT());
        values.put("introduce", team.getIntroduce());
        values.put("announcement", team.getAnnouncement());
        values.put("config", team.getConfig());
        values.put("timetag", team.getTimetag());
        values.put("extension", team.getExtension());
        values.put("create_time", team.getCreateTime());
        values.put("join_mode", team.getVerifyType().getValue());
        values.put("member_flag", team.getMemberFlag());
        values.put("ext_server", team.getExtServer());
        values.put("bits", team.getBits());
        values.put("icon", team.getIcon());
        values.put("be_invite_mode", team.getTeamBeInviteMode().getValue());
        values.put("invite_mode", team.getTeamInviteMode().getValue());
        values.put("update_tinfo_mode", team.getTeamUpdateMode().getValue());
        values.put("update_custom_mode", team.getTeamExtensionUpdateMode().getValue());
        values.put("all_mute", team.isAllMute() ? 1 : 0);
        return values;
    }

    /**
     * Expects a SELECT * cursor over tuser. Each column is looked up by name, the same way
     * readTeam does it.
     */
    private static TeamMemberImpl readMember(Cursor cursor) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        member.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        member.setTypeValue(cursor.getInt(cursor.getColumnIndex("type")));
        member.setTeamNick(cursor.getString(cursor.getColumnIndex("nick")));
        member.setBits(cursor.getLong(cursor.getColumnIndex("bits")));
        member.setJoinTime(cursor.getLong(cursor.getColumnIndex("join_time")));
        member.setValid(cursor.getInt(cursor.getColumnIndex("valid")));
        member.setCustom(cursor.getString(cursor.getColumnIndex("custom")));
        // The int column goes straight to setMute, while toValues writes isMute() as 1 or 0.
        member.setMute(cursor.getInt(cursor.getColumnIndex("mute")));
        member.setKindTypeValue(cursor.getInt(cursor.getColumnIndex("kind_type")));
        return member;
    }

    private static ContentValues toValues(TeamMemberImpl member) {
        ContentValues values = new ContentValues();
        values.put("tid", member.getTid());
        values.put("account", member.getAccount());
        values.put("type", member.getType().getValue());
        values.put("nick", member.getTeamNick());
        values.put("bits", member.getBits());
        values.put("join_time", member.getJoinTime());
        values.put("valid", member.getValid());
        values.put("custom", member.getCustom());
        values.put("mute", member.isMute() ? 1 : 0);
        // A null kind type is stored as 0. Reading it back gives setKindTypeValue(0), so what
        // comes back depends on how TeamMemberImpl maps 0.
        values.put("kind_type", member.getKindType() != null ? member.getKindType().getValue() : 0);
        return values;
    }
}
