/*
 * Caches teams and team members by id, filling them lazily from the SDK's TeamCache, server
 * fetches and team notices. A lookup checks the map, then TeamCache, and stores what it finds; a
 * null result is not stored, so later lookups try TeamCache again. The constructor registers four
 * SDK observers that keep both maps current. Only team updates and removals reach registered
 * observers, and only after the team map has changed. clear empties both maps and keeps every
 * observer.
 */
package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.team.TeamCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Teams and team members by id, read from the SDK's team tables on first use and kept current
 * from the SDK's team notices.
 */
public class TeamDataCache {

    /**
     * Created lazily under the class lock, and never replaced, so the SDK observers are registered
     * once.
     */
    private static TeamDataCache instance;

    /**
     * Told of the teams the SDK updated or removed, after the cache took them.
     */
    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    private final List<TeamDataChangedObserver> teamObservers = new CopyOnWriteArrayList<>();

    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    // team id + "/" + account -> member
    private final Map<String, TeamMember> members = new ConcurrentHashMap<>();

    private TeamDataCache() {
        TeamServiceObserver observer = UcSTARSDKClient.getService(TeamServiceObserver.class);
        // Teams are stored before observers are told, so an observer reading getTeamById sees the
        // new team.
        observer.observeTeamUpdate((List<Team> updated) -> {
            for (Team team : updated) {
                teams.put(team.getId(), team);
            }
            for (TeamDataChangedObserver o : teamObservers) {
                o.onUpdateTeams(updated);
            }
        }, true);
        observer.observeTeamRemove((Team team) -> {
            teams.remove(team.getId());
            for (TeamDataChangedObserver o : teamObservers) {
                o.onRemoveTeam(team);
            }
        }, true);
        // Member changes update the map but tell no registered observer.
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

    public void registerTeamDataChangedObserver(TeamDataChangedObserver o) {
        teamObservers.add(o);
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver o) {
        teamObservers.remove(o);
    }

    /**
     * Null when the SDK has no such team.
     */
    public Team getTeamById(String teamId) {
        // An unknown id is not cached, so each later call for it queries TeamCache again.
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
        TeamMember member = getTeamMember(teamId, account);
        // An empty nick counts as none, so the user's display name is used, which falls back to
        // the account itself.
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(account);
    }

    /**
     * The member as the SDK keeps it, or null when it has none.
     */
    public TeamMember getTeamMember(String teamId, String account) {
        // For team "t1" and account "bob" the key is "t1/bob".
        String key = key(teamId, account);
        TeamMember member = members.get(key);
        if (member == null) {
            member = TeamCache.getTeamMember(teamId, account);
            if (member != null) {
                members.put(key, member);
            }
        }
        return member;
    }

    /**
     * Fetches the team from the server and caches it.
     */
    public void fetchTeamById(String teamId, TeamDataCallback<Team> callback) {
        // The callback must not be null, as it is called without a check. Success means only that
        // a team came back, whatever the code.
        UcSTARSDKClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                if (team != null) {
                    teams.put(team.getId(), team);
                }
                // The callback is told after the team is cached.
                callback.onResult(team != null, team);
            }
        });
    }

    /**
     * Fetches the team's members from the server and caches them.
     */
    public void fetchTeamMemberList(String teamId, TeamDataCallback<List<TeamMember>> callback) {
        UcSTARSDKClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                // Returned members are added or replaced; members missing from the list stay
                // cached until a remove notice or clear.
                if (result != null) {
                    for (TeamMember member : result) {
                        members.put(key(member.getTid(), member.getAccount()), member);
                    }
                }
                callback.onResult(result != null, result);
            }
        });
    }

    /**
     * Called by CacheManager.reload; entries fill again on the next lookup.
     */
    void clear() {
        teams.clear();
        members.clear();
    }

    private static String key(String teamId, String account) {
        return teamId + "/" + account;
    }
}
