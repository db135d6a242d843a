/*
 * Implements the team service mostly through the gateway's TeamProvider. Each call builds a
 * protobuf request naming the current account, and the shared reply helper ends the caller's
 * transaction. On success the helper runs a step that writes the change into the local team store
 * through TeamSyncUtils. The Block methods only read TeamCache and make no request. Applying to
 * join, passing or rejecting an application, and changing the verify type use BizDispatcher
 * instead, and their replies are read by sid-8 handlers. Bad input, such as a blank name or an
 * unsupported field, ends the transaction with 414 before anything is sent.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.account.AccountRelationPacket;
import com.ixtero.android.biz.account.AccountStringPacket;
import com.ixtero.android.biz.account.PropertyUpdatePacket;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.biz.serviceprovider.TeamProvider;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersReqProto;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamMemberImpl;
import com.ixtero.android.team.TeamSyncUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TeamService over the gateway's team provider (TeamProvider) and the sid-8 requests for joining:
 * each call's result updates the local team store (TeamCache) the Block calls read; the other
 * members' clients learn of a change from the server's sid-8 notices.
 */
public class TeamServiceImpl extends TransactionHolder implements TeamService {
    /**
     * Result code for input rejected locally, before any request: a blank team name or an
     * unsupported field.
     */
    private static final int BAD_ARGUMENT = 414;

    /**
     * The provider and the account are read again on every call, so each request uses the current
     * ones.
     */
    private static TeamProvider http() {
        return ServiceRegistry.getTeamProvider();
    }

    private static String me() {
        return SDKGlobal.currAccount();
    }

    // A gateway callback ending the transaction: the result of onOk on a 2xx body, else the code.
    private static <T> Callback<T> reply(final InvocationTx tx, final Function<T, Object> onOk) {
        // The success step runs before processResult, so any store update it makes is visible by
        // the time the caller gets the result.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    tx.setSuccessResult(onOk.apply(response.body())).processResult();
                } else {
                    tx.setResultCode(response.code()).processResult();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                tx.withExc(t).processResult();
            }
        };
    }

    private static TeamImpl team(TeamProto.Team proto) {
        // The team type comes from the proto's number; the verify type is set after the team is
        // built.
        TeamImpl team = TeamImpl.fromPropsProto(TeamTypeEnum.typeOfValue(proto.getTeamType()), proto);
        team.setVerifyType(proto.getVerifyType());
        return team;
    }

    private static List<TeamMember> members(String teamId, List<TeamUserProto.TeamUser> users) {
        // Builds one member per user, each tagged with the given team id, in the order the server
        // sent them.
        List<TeamMember> members = new ArrayList<>();
        for (TeamUserProto.TeamUser user : users) {
            members.add(TeamMemberImpl.fromProto(teamId, user));
        }
        return members;
    }

    private static List<TeamUserProto.TeamUser> users(List<String> accounts) {
        List<TeamUserProto.TeamUser> users = new ArrayList<>();
        for (String account : accounts) {
            // Every account becomes a member of kind User; createTeam instead takes each kind from
            // the caller's map.
            users.add(TeamUserProto.TeamUser.newBuilder().setKindType(MemberKindType.User.getValue())
                    .setUser(UserProto.User.newBuilder().setUsername(account).build()).build());
        }
        return users;
    }

    @Override
    public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String teamId,
                                             String postscript, List<Map<String, MemberKindType>> members) {
        InvocationTx tx = getInvocationTx();
        Serializable name = fields.get(TeamFieldEnum.Name);
        // A null, empty or whitespace-only name ends the transaction with 414, and nothing is
        // sent.
        if (name == null || name.toString().trim().isEmpty()) {
            tx.setResultCode(BAD_ARGUMENT).processResult();
            return null;
        }
        List<TeamUserProto.TeamUser> users = new ArrayList<>();
        // One map may hold several accounts, and every entry becomes one user with its own kind;
        // for example, two maps of two entries each give four users.
        for (Map<String, MemberKindType> member : members) {
            for (Map.Entry<String, MemberKindType> e : member.entrySet()) {
                users.add(TeamUserProto.TeamUser.newBuilder().setKindType(e.getValue().getValue())
                        .setUser(UserProto.User.newBuilder().setUsername(e.getKey()).build()).build());
            }
        }
        Serializable extension = fields.get(TeamFieldEnum.Extension);
        // A null team id or a missing extension is sent as an empty string, and the current
        // account is the creator.
        CreateTeamReqProto.CreateTeamReq req = CreateTeamReqProto.CreateTeamReq.newBuilder().setType(type.getValue())
                .setTeamId(teamId == null ? "" : teamId).setName(name.toString()).setUsername(me())
                .setExtension(extension == null ? "" : extension.toString()).setMembers(users).build();
        http().createTeam(req, reply(tx, res -> {
            // The created team is saved locally before it is returned as the result.
            TeamImpl team = team(res.getTeam());
            TeamSyncUtils.saveTeam(team);
            return team;
        }));
        return null;
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        // queryTeam and searchTeam send the same request and end the transaction the same way.
        fetchTeam(teamId);
        return null;
    }

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        fetchTeam(teamId);
        return null;
    }

    // the team from the server; kept in the store when this account is in it
    private void fetchTeam(String teamId) {
        http().fetchTeamInfo(FetchTeamInfoReqProto.FetchTeamInfoReq.newBuilder().setTeamId(teamId).build(),
                reply(getInvocationTx(), res -> {
                    TeamImpl team = team(res.getTeam());
                    // A team this account is not in is returned but not stored, so the Block reads
                    // never show it.
                    if (team.isMyTeam()) {
                        TeamSyncUtils.saveTeam(team);
                    }
                    return team;
                }));
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(final String teamId) {
        http().fetchTeamMembers(FetchTeamMembersReqProto.FetchTeamMembersReq.newBuilder().setTeamId(teamId).build(),
                reply(getInvocationTx(), res -> {
                    List<TeamMember> members = members(teamId, res.getUsersList());
                    // An empty member list is returned but nothing is saved.
                    if (!members.isEmpty()) {
                        TeamSyncUtils.saveTeamMembers(members);
                    }
                    return members;
                }));
        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryServiceMemberList(String teamId) {
        return queryMemberList(teamId);
    }

    @Override
    public int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        // Counts the cached teams of this type; no request is made.
        return TeamCache.getMyTeams(type).size();
    }

    @Override
    public List<Team> queryTeamListByTypeBlock(TeamTypeEnum type) {
        return TeamCache.getMyTeams(type);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        // Reads the store only; a team that no earlier call saved is not fetched here.
        return TeamCache.getTeam(teamId);
    }

    @Override
    public List<Team> queryTeamListBlock() {
        return TeamCache.getMyTeams(null);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return TeamCache.getTeamMember(teamId, account);
    }

    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        // answered by TeamApplyHandler: the team once joined, or 808 while the owner decides
        AccountStringPacket request = new AccountStringPacket(teamId, postscript);
        request.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public List<SystemMessage> queryApplyJoinNotices() {
        // Returns the stored ApplyJoinTeam notices, queried with the bounds 0 and
        // Integer.MAX_VALUE.
        return MessageDao.querySystemMessageByType(Collections.singletonList(SystemMessageType.ApplyJoinTeam), 0, Integer.MAX_VALUE);
    }

    @Override
    public InvocationFuture<Void> passApply(String teamId, String account) {
        // the reply (8/21, the team) is read by TeamJoinHandler; the applicant's client gets the same notice
        setApplyStatus(teamId, account, SystemMessageStatus.passed);
        // The local notice is marked passed before the request is sent, so it stays passed even if
        // the request fails. The last argument, true here and false in rejectApply, separates the
        // two actions.
        AccountRelationPacket request = new AccountRelationPacket(teamId, account, null, true);
        request.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        // the server does not answer a refusal
        setApplyStatus(teamId, account, SystemMessageStatus.declined);
        // The notice is marked declined first. The reason then goes out with TimePolicy.NONE, and
        // the transaction succeeds at once.
        BizDispatcher.getInstance().send(new AccountRelationPacket(teamId, account, reason, false), TimePolicy.NONE);
        getInvocationTx().setSuccessResult(null).processResult();
        return null;
    }

    private static void setApplyStatus(String teamId, String account, SystemMessageStatus status) {
        // Only a notice for this team and this applicant that is still in init changes. For
        // example, a notice already passed is not turned into declined by a later reject.
        DatabaseManager.getInstance().getDatabase().execSQL("UPDATE system_msg SET status=? where type=? and id=? and fromid=? and status=?",
                status.getValue(), SystemMessageType.ApplyJoinTeam.getValue(), teamId, account, SystemMessageStatus.init.getValue());
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, final List<String> accounts) {
        // On success the result is the same list of accounts passed in, and the local store is not
        // changed here.
        http().teamInviteMember(TeamInviteMemberReqProto.TeamInviteMemberReq.newBuilder().setTeamId(teamId)
                .setUsername(me()).setMembers(users(accounts)).build(), reply(getInvocationTx(), res -> accounts));
        return null;
    }

    @Override
    public InvocationFuture<Void> removeMembers(final String teamId, final List<String> accounts) {
        http().teamKickMember(TeamKickMemberReqProto.TeamKickMemberReq.newBuilder().setTeamId(teamId)
                .setUsername(me()).setMembers(users(accounts)).build(), reply(getInvocationTx(), res -> {
            // The accounts are removed from the store only after the server accepts the kick.
            TeamSyncUtils.removeMembers(teamId, accounts);
            return null;
        }));
        return null;
    }

    @Override
    public InvocationFuture<Void> quitTeam(final String teamId) {
        http().quitTeam(QuitTeamReqProto.QuitTeamReq.newBuilder().setTeamId(teamId).setUsername(me()).build(),
                reply(getInvocationTx(), res -> {
                    // Quit and dismiss both invalidate the local team after success; they differ
                    // only in the second argument, false here and true in dismissTeam.
                    TeamSyncUtils.invalidateTeam(teamId, false, true);
                    return null;
                }));
        return null;
    }

    @Override
    public InvocationFuture<Void> dismissTeam(final String teamId) {
        http().dismissTeam(DismissTeamReqProto.DismissTeamReq.newBuilder().setTeamId(teamId).setUsername(me()).build(),
                reply(getInvocationTx(), res -> {
                    TeamSyncUtils.invalidateTeam(teamId, true, true);
                    return null;
                }));
        return null;
    }

    @Override
    public InvocationFuture<Void> updateTeam(final String teamId, TeamFieldEnum field, Serializable value) {
        InvocationTx tx = getInvocationTx();
        final SparsePropertyData changed = new SparsePropertyData();
        // A null value is sent as an empty string, and only Name rejects blank text.
        String text = value == null ? "" : value.toString();
        // Name, Introduce, Announcement and Extension each have their own gateway call, VerifyType
        // goes over the IM link, and any other field ends with 414 with nothing sent.
        switch (field) {
            case Name:
                if (text.trim().isEmpty()) {
                    tx.setResultCode(BAD_ARGUMENT).processResult();
                    return null;
                }
                http().teamUpdateName(TeamUpdateNameReqProto.TeamUpdateNameReq.newBuilder().setTeamId(teamId)
                        .setUsername(me()).setName(text).build(), reply(tx, res -> applyLocally(teamId, changed)));
                break;
            case Introduce:
                http().teamUpdateIntroduce(TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq.newBuilder().setTeamId(teamId)
                        .setUsername(me()).setIntroduce(text).build(), reply(tx, res -> applyLocally(teamId, changed)));
                break;
            case Announcement:
                http().teamUpdateAnnouncement(TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq.newBuilder()
                        .setTeamId(teamId).setUsername(me()).setAnnouncement(text).build(), reply(tx, res -> applyLocally(teamId, changed)));
                break;
            case Extension:
                http().teamUpdateExtension(TeamUpdateExtensionReqProto.TeamUpdateExtensionReq.newBuilder().setTeamId(teamId)
                        .setUsername(me()).setExtension(text).build(), reply(tx, res -> applyLocally(teamId, changed)));
                break;
            case VerifyType:
                // no gateway call for it: the sid-8 property update (8/7), answered through TeamAttributeHandler
                text = String.valueOf(((VerifyTypeEnum) value).getValue());
                SparsePropertyData props = new SparsePropertyData();
                props.setString(1, teamId);
                props.setString(field.getValue(), text);
                PropertyUpdatePacket request = new PropertyUpdatePacket();
                request.setProperty(props);
                request.setTransaction(tx);
                BizDispatcher.getInstance().send(request);
                break;
            default:
                tx.setResultCode(BAD_ARGUMENT).processResult();
                return null;
        }
        // changed holds one property, the field's key with the text that was sent, and each
        // gateway success step applies it to the stored team. For example, Name "A" stores "A"
        // under the Name key.
        changed.setString(field.getValue(), text);
        return null;
    }

    private static Object applyLocally(String teamId, SparsePropertyData changed) {
        // Returns null so that the update counts as a Void success result.
        TeamSyncUtils.applyTeamUpdate(teamId, changed);
        return null;
    }

    @Override
    public InvocationFuture<Void> updateTeamIcon(final String teamId, final String icon) {
        http().teamUpdateIcon(TeamUpdateIconReqProto.TeamUpdateIconReq.newBuilder().setTeamId(teamId).setUsername(me())
                .setUrl(icon).build(), reply(getInvocationTx(), res -> {
            SparsePropertyData changed = new SparsePropertyData();
            // The new icon is applied to the stored team under property key 20.
            changed.setString(20, icon);
            return applyLocally(teamId, changed);
        }));
        return null;
    }

    @Override
    public InvocationFuture<Void> updateMyTeamNick(final String teamId, final String nick) {
        // The current account is both the requester and the target member, so only this account's
        // own nickname changes.
        http().teamUpdateMemberNick(TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq.newBuilder().setTeamId(teamId)
                .setUsername(me()).setUserId(me()).setNick(nick).build(), reply(getInvocationTx(), res -> {
            TeamSyncUtils.setMemberNick(teamId, me(), nick);
            return null;
        }));
        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> addManagers(final String teamId, List<String> accounts) {
        // The server's user list after the change is stored and returned; removeManagers does the
        // same.
        http().teamAddManagers(TeamAddManagersReqProto.TeamAddManagersReq.newBuilder().setTeamId(teamId).setUsername(me())
                .setUserIds(accounts).build(), reply(getInvocationTx(), res -> saveMembers(teamId, res.getUsersList())));
        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> removeManagers(final String teamId, List<String> accounts) {
        http().teamRemoveManagers(TeamRemoveManagersReqProto.TeamRemoveManagersReq.newBuilder().setTeamId(teamId)
                .setUsername(me()).setUserIds(accounts).build(), reply(getInvocationTx(), res -> saveMembers(teamId, res.getUsersList())));
        return null;
    }

    /**
     * Same as members, but it also saves the list when it is not empty.
     */
    private static List<TeamMember> saveMembers(String teamId, List<TeamUserProto.TeamUser> users) {
        List<TeamMember> members = members(teamId, users);
        if (!members.isEmpty()) {
            TeamSyncUtils.saveTeamMembers(members);
        }
        return members;
    }

    @Override
    public InvocationFuture<Void> muteTeam(final String teamId, boolean mute) {
        // bit 0 of my member bits is the team's notice mute (Team.mute())
        final long bits = mute ? TeamCache.getTeamBits(teamId) | 1L : TeamCache.getTeamBits(teamId) & ~1L;
        http().teamMute(TeamMuteReqProto.TeamMuteReq.newBuilder().setTeamId(teamId).setUsername(me()).setBits(bits).build(),
                reply(getInvocationTx(), res -> {
                    // The store is updated only if this account's member record is cached;
                    // otherwise only the server's copy changes.
                    TeamMemberImpl member = TeamCache.getTeamMember(teamId, me());
                    if (member != null) {
                        member.setBits(bits);
                        TeamSyncUtils.saveTeamMember(member);
                    }
                    return null;
                }));
        return null;
    }

    @Override
    public InvocationFuture<Void> muteTeamMember(final String teamId, final String account, final boolean mute) {
        // One callback serves both endpoints, and on success it stores the member's new mute flag.
        Callback callback = reply(getInvocationTx(), res -> {
            TeamSyncUtils.setMemberMute(teamId, account, mute);
            return null;
        });
        // mute true calls teamMuteMember, and false calls teamRelieveMuteMember.
        if (mute) {
            http().teamMuteMember(TeamMuteMemberReqProto.TeamMuteMemberReq.newBuilder().setTeamId(teamId).setUsername(me())
                    .setUserId(account).build(), callback);
        } else {
            http().teamRelieveMuteMember(TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq.newBuilder().setTeamId(teamId)
                    .setUsername(me()).setUserId(account).build(), callback);
        }
        return null;
    }
}
