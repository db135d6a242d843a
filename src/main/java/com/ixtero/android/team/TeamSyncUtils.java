/*
 * Keeps team and team-member state consistent across three places: SQL rows in the team and tuser
 * tables, the in-memory TeamCache, and registered observers. Server property maps keyed by numeric
 * tags are applied onto cached objects, which are then stored back through TeamCache and
 * announced. A team's mute flag is always derived from the low bit of its stored team bits, and it
 * is refreshed whenever the current user's own member record is saved. Values placed into SQL
 * strings go through SqlEscaper.
 */
package com.ixtero.android.team;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TeamSyncUtils {

    /**
     * The team is read from the cache before any change. A dismissed team keeps its row with
     * valid_flag set to '0', while any other removal drops it from the cache. In both cases every
     * member row is invalidated and the team tag is reset to 0.
     */
    public static void invalidateTeam(String teamId, boolean isDismiss, boolean isNotify) {
        TeamImpl team = TeamCache.getTeam(teamId);
        if (isDismiss) {
            String sql = "UPDATE team set valid_flag='0' where id='" + SqlEscaper.escape(teamId) + "'";
            DatabaseManager.getInstance().getDatabase().execSQL(sql);
        }
        else {
            TeamCache.removeTeam(teamId);
        }

        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        AuthSession.updateTeamTag(teamId, 0L);

        if (isNotify) {
            // the team as it was before the changes above (a removed team has no row left)
            ObserverNotifier.notifyTeamRemove(team);
        }
    }

    // Keeps the team's mute flag in step with the current user's own member bits.
    private static void updateMemberMute(TeamMemberImpl member) {
        // Only the current account's membership affects the team flag. For example, member bits 3
        // give true and team bits 2 give false, so the flag becomes true. If the two agree, or the
        // team is not cached, nothing is set or notified.
        if (member.getAccount().equals(SDKGlobal.currAccount())) {
            boolean newMute = BitFlags.isLowBitSet(member.getBits());
            TeamImpl team = TeamCache.getTeam(member.getTid());
            if (BitFlags.isLowBitSet(TeamCache.getTeamBits(member.getTid())) != newMute) {
                if (team != null) {
                    team.setMute(newMute);
                    ObserverNotifier.notifyTeam(team);
                }
            }
        }
    }

    /**
     * Does the same member invalidation as invalidateTeam, but leaves the cache, the team tag and
     * observers untouched.
     */
    public static void invalidateTeamMembers(String teamId) {
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
    }

    /**
     * Does nothing if the team is not cached. Entries are walked by index. Text tags are read with
     * valueAt(i), and numeric tags are re-read by key. Tags without a case are ignored.
     */
    public static void applyTeamUpdate(String teamId, SparsePropertyData attMap) {
        TeamImpl team = TeamCache.getTeam(teamId);
        if (team == null) {
            return;
        }

        // Keys are the numeric team property tags.
        for (int i = 0; i < attMap.values.size(); i++) {
            int key = attMap.keyAt(i);
            switch (key) {
                case 3:
                    team.setName(attMap.valueAt(i));
                    break;
                case 14:
                    team.setIntroduce(attMap.valueAt(i));
                    break;
                case 15:
                    team.setAnnouncement(attMap.valueAt(i));
                    break;
                case 16:
                    team.setVerifyType(attMap.getInt(key));
                    break;
                case 20:
                    team.setIcon(attMap.valueAt(i));
                    break;
                case 21:
                    team.setTeamBeInviteMode(attMap.getInt(key));
                    break;
                case 22:
                    team.setTeamInviteMode(attMap.getInt(key));
                    break;
                case 23:
                    team.setTeamUpdateMode(attMap.getInt(key));
                    break;
                case 24:
                    team.setTeamExtensionUpdateMode(attMap.getInt(key));
                    break;
                case 25:
                    team.setTeamType(attMap.getInt(key));
                    break;
                case 18:
                    team.setExtension(attMap.valueAt(i));
                    break;
                case 19:
                    team.setExtServer(attMap.valueAt(i));
                    break;
                case 12:
                    team.setTimetag(attMap.getLong(key));
                    break;
                case 100:
                    // Only the value 1 enables all-mute, so 0 or 2 gives false.
                    team.setAllMute(attMap.getInt(key) == 1);
                    break;
            }
        }

        saveTeam(team);
    }

    public static void saveTeam(TeamImpl team) {
        // This overrides any mute value set earlier, so the stored team bits decide the flag.
        team.setMute(BitFlags.isLowBitSet(TeamCache.getTeamBits(team.getId())));
        List<Team> list = new ArrayList<Team>(1);
        list.add(team);
        TeamCache.putTeams(list);
        ObserverNotifier.notifyTeam(team);
    }

    /**
     * Tag 1 gives the team id and tag 3 the account. Only the tags present in the map are applied.
     * A member missing from the cache makes the whole update a no-op.
     */
    public static void applyMemberUpdate(SparsePropertyData attMap) {
        String teamId = attMap.getString(1);
        String account = attMap.getString(3);
        TeamMemberImpl member = TeamCache.getTeamMember(teamId, account);
        if (member == null) {
            return;
        }

        if (attMap.containsKey(5)) {
            member.setTeamNick(attMap.getString(5));
        }

        if (attMap.containsKey(7)) {
            member.setBits(attMap.getLong(7));
        }

        if (attMap.containsKey(12)) {
            member.setCustom(attMap.getString(12));
        }

        if (attMap.containsKey(13)) {
            member.setMute(attMap.getInt(13));
        }

        saveTeamMember(member);
    }

    public static void saveTeamMember(TeamMemberImpl member) {
        // Runs before caching, so the team's mute flag is settled before the member is stored and
        // announced.
        updateMemberMute(member);

        List<TeamMember> list = new ArrayList<TeamMember>(1);
        list.add(member);
        TeamCache.putTeamMembers(list);
        ObserverNotifier.notifyMember(member);
    }

    public static void saveTeamMembers(List<TeamMember> members) {
        // The unchecked cast assumes every element is a TeamMemberImpl. Any other type fails
        // inside this loop, before anything is stored.
        for (TeamMemberImpl member : (List<TeamMemberImpl>) (List) members) {
            updateMemberMute(member);
        }

        TeamCache.putTeamMembers(members);
        // The whole batch goes out in one notification, unlike saveTeamMember, which notifies per
        // member.
        ObserverNotifier.notifyMemberUpdate(members);
    }

    public static void removeMember(String teamId, String account) {
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);

        // The lookup happens after the row is marked invalid. The remove event is posted only when
        // it still returns a member.
        TeamMemberImpl member = TeamCache.getTeamMember(teamId, account);
        if (member != null) {
            EventDispatcher.postEvent(TeamServiceObserver.class.getSimpleName() + "/observeMemberRemove", member);
        }
    }

    /**
     * Each account gets its own UPDATE and its own possible event, in list order.
     */
    public static void removeMembers(String teamId, List<String> accounts) {
        for (String account : accounts) {
            removeMember(teamId, account);
        }
    }

    public static void setMemberMute(String teamId, String account, boolean mute) {
        String sql = "update tuser set mute='" + (mute ? 1 : 0) +
                "' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        // The member is re-read after the write, so observers receive whatever the lookup returns.
        ObserverNotifier.notifyMember(TeamCache.getTeamMember(teamId, account));
    }

    public static void setMemberNick(String teamId, String account, String nickName) {
        String sql = "update tuser set nick='" + SqlEscaper.escape(nickName) +
                "' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        ObserverNotifier.notifyMember(TeamCache.getTeamMember(teamId, account));
    }

    /**
     * Returns null for null or empty input, a missing "tinfo" object, or any parse failure,
     * including a key that is not an integer.
     */
    public static TeamImpl parseTeam(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject teamInfo = object.getJSONObject("tinfo");
            return TeamImpl.fromProps(jsonToAttributes(teamInfo));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each key must be an integer string, otherwise Integer.parseInt throws to the caller. Values
     * are kept as strings, so {"3":"Dev"} becomes tag 3 with the value "Dev".
     */
    public static SparsePropertyData jsonToAttributes(JSONObject json) {
        SparsePropertyData attMap = new SparsePropertyData();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            attMap.setString(Integer.parseInt(key), JsonUtil.getString(json, key));
        }

        return attMap;
    }
}
