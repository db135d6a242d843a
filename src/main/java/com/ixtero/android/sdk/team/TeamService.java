package com.ixtero.android.sdk.team;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 群组服务: teams, their members and join requests (TeamServiceImpl)
 */
public interface TeamService {

    /**
     * Creates a team with the given id, fields (name, extension ...) and initial members, each an
     * account mapped to its kind.
     *
     * @param postscript text sent to the invited members
     */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String teamId,
                                      String postscript, List<Map<String, MemberKindType>> members);

    /**
     * The team's data from the server.
     */
    InvocationFuture<Team> queryTeam(String teamId);

    /**
     * The team's members from the server.
     */
    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /**
     * How many teams of the type the local store holds.
     */
    int queryTeamCountByTypeBlock(TeamTypeEnum type);

    /**
     * The teams of the type the local store holds.
     */
    List<Team> queryTeamListByTypeBlock(TeamTypeEnum type);

    /**
     * The team of the local store, null if none.
     */
    Team queryTeamBlock(String teamId);

    /**
     * The teams this account is in (local store).
     */
    List<Team> queryTeamListBlock();

    /**
     * One member of the local store, null if none.
     */
    TeamMember queryTeamMemberBlock(String teamId, String account);

    /**
     * The members of a service team from the server (as queryMemberList).
     */
    InvocationFuture<List<TeamMember>> queryServiceMemberList(String teamId);

    /**
     * Finds a team by its id on the server, whether or not this account is in it; 803 when none has it.
     */
    InvocationFuture<Team> searchTeam(String teamId);

    /**
     * Applies to join: succeeds with the team when its verify type is Free; fails with 808 when the
     * application waits for the owner (VerifyTypeEnum.Apply), 802 when the team takes no applications
     * (Private), 809 when already a member, 803 for no such team.
     */
    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

    /**
     * The join applications this account's teams received, newest first (SystemMessageType.ApplyJoinTeam:
     * getTargetId() the team, getFromAccount() the applicant, getContent() the postscript).
     */
    List<SystemMessage> queryApplyJoinNotices();

    /**
     * The owner/a manager accepts an application: the applicant becomes a member.
     */
    InvocationFuture<Void> passApply(String teamId, String account);

    /**
     * The owner/a manager refuses an application.
     */
    InvocationFuture<Void> rejectApply(String teamId, String account, String reason);

    /**
     * Adds members; the result is the accounts added.
     */
    InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts);

    /**
     * Removes members (owner or manager).
     */
    InvocationFuture<Void> removeMembers(String teamId, List<String> accounts);

    /**
     * Leaves the team (not its owner: 802).
     */
    InvocationFuture<Void> quitTeam(String teamId);

    /**
     * Dismisses the team (its owner only: 802).
     */
    InvocationFuture<Void> dismissTeam(String teamId);

    /**
     * Updates one field: Name, Introduce, Announcement, Extension (String), VerifyType (VerifyTypeEnum).
     */
    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    /**
     * Sets the team's icon (an address).
     */
    InvocationFuture<Void> updateTeamIcon(String teamId, String icon);

    /**
     * Sets this account's nickname in the team.
     */
    InvocationFuture<Void> updateMyTeamNick(String teamId, String nick);

    /**
     * Makes members managers (owner only).
     */
    InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts);

    /**
     * Makes managers plain members (owner only).
     */
    InvocationFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts);

    /**
     * Turns this account's message notices of the team off (mute true) or on; read back by Team.mute().
     */
    InvocationFuture<Void> muteTeam(String teamId, boolean mute);

    /**
     * Mutes a member (owner or manager): a muted member can't send to the team.
     */
    InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute);
}
