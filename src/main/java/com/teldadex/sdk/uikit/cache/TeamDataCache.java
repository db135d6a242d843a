package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.team.TeamCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Teams and team members by id, read from the SDK's team tables on first use and kept current
 * from the SDK's team notices.
 */
public class TeamDataCache {

    private static TeamDataCache instance;

    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    // team id + "/" + account -> member
    private final Map<String, TeamMember> members = new ConcurrentHashMap<>();

    private TeamDataCache() {
        TeamServiceObserver observer = UcSTARSDKClient.getService(TeamServiceObserver.class);
        observer.observeTeamUpdate((List<Team> updated) -> {
            for (Team team : updated) {
                teams.put(team.getId(), team);
            }
        }, true);
        observer.observeTeamRemove((Team team) -> teams.remove(team.getId()), true);
        observer.observeMemberUpdate((List<TeamMember> updated) -> {
            for (TeamMember member : updated) {
                members.put(key(member.getTid(), member.getAccount()), member);
            }
        }, true);
        observer.observeMemberRemove((TeamMember member) -> members.remove(key(member.getTid(), member.getAccount())), true);
    }

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    /**
     * Null when the SDK has no such team.
     */
    public Team getTeamById(String teamId) {
        Team team = teams.get(teamId);
        if (team == null) {
            team = TeamCache.getTeam(teamId);
            if (team != null) {
                teams.put(teamId, team);
            }
        }
        return team;
    }

    /**
     * The member's nick in the team, else the user's display name.
     */
    public String getTeamMemberDisplayName(String teamId, String account) {
        String key = key(teamId, account);
        TeamMember member = members.get(key);
        if (member == null) {
            member = TeamCache.getTeamMember(teamId, account);
            if (member != null) {
                members.put(key, member);
            }
        }
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(account);
    }

    void clear() {
        teams.clear();
        members.clear();
    }

    private static String key(String teamId, String account) {
        return teamId + "/" + account;
    }
}
