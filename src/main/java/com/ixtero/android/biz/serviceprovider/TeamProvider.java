/*
 * Declares the team calls reached through the API gateway: creating, dismissing, quitting and
 * transferring teams; fetching teams, categories, info and members; adding and removing managers;
 * inviting, kicking and muting members; and updating the name, icon, introduction, announcement,
 * extension and member nicknames. Each operation has its own request and response message, apart
 * from fetchTeams and fetchTeamCategory, which share a response. So an implementation usually
 * needs one handler per call, and a change to a shared message reaches every call that uses it.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.CreateTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamCategoryReq;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsResProto;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamChangeToAdvanceReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamChangeToAdvanceResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameResProto;

import retrofit2.Callback;

/**
 * Team operations exposed through the API gateway. Each method takes one request message plus a
 * Retrofit callback typed with the same class the method returns, so changing a response type
 * means changing both the return type and the callback parameter.
 */
public interface TeamProvider extends ApiGatewayServiceProvider {
    /**
     * Dismissing the team uses types of its own, separate from quitTeam's QuitTeamReq and
     * QuitTeamRes, so a callback written for one cannot be passed to the other.
     */
    public DismissTeamResProto.DismissTeamRes dismissTeam(DismissTeamReqProto.DismissTeamReq dismissTeamReq, Callback<DismissTeamResProto.DismissTeamRes> callback);

    /**
     * Removing managers and adding them (teamAddManagers) are separate calls with separate request
     * and response types.
     */
    public TeamRemoveManagersResProto.TeamRemoveManagersRes teamRemoveManagers(TeamRemoveManagersReqProto.TeamRemoveManagersReq teamRemoveManagersReq, Callback<TeamRemoveManagersResProto.TeamRemoveManagersRes> callback);

    /**
     * Leaving a team is requested with QuitTeamReq; the callback must accept QuitTeamRes.
     */
    public QuitTeamResProto.QuitTeamRes quitTeam(QuitTeamReqProto.QuitTeamReq quitTeamReq, Callback<QuitTeamResProto.QuitTeamRes> callback);

    /**
     * The callback must accept TeamAddManagersRes, so one written for teamRemoveManagers does not
     * fit here.
     */
    public TeamAddManagersResProto.TeamAddManagersRes teamAddManagers(TeamAddManagersReqProto.TeamAddManagersReq teamAddManagersReq, Callback<TeamAddManagersResProto.TeamAddManagersRes> callback);

    /**
     * Fetches team info with a FetchTeamInfoReq; its FetchTeamInfoRes differs from the
     * FetchTeamsRes of fetchTeams and the FetchTeamMembersRes of fetchTeamMembers.
     */
    public FetchTeamInfoResProto.FetchTeamInfoRes fetchTeamInfo(FetchTeamInfoReqProto.FetchTeamInfoReq fetchTeamInfoReq, Callback<FetchTeamInfoResProto.FetchTeamInfoRes> callback);

    /**
     * Team creation is asked for with a CreateTeamReq, and the callback is typed with
     * CreateTeamRes.
     */
    public CreateTeamResProto.CreateTeamRes createTeam(CreateTeamReqProto.CreateTeamReq createTeamReq, Callback<CreateTeamResProto.CreateTeamRes> callback);

    /**
     * Lifting a member mute has its own request type, distinct from both teamMuteMember and the
     * team-level teamMute.
     */
    public TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes teamRelieveMuteMember(TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq teamRelieveMuteMemberReq, Callback<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> callback);

    /**
     * Takes a FetchTeamCategoryReq rather than a FetchTeamsReq, yet answers with the same
     * FetchTeamsRes as fetchTeams, so one handler can read both results.
     */
    public FetchTeamsResProto.FetchTeamsRes fetchTeamCategory(FetchTeamCategoryReq fetchTeamCategoryReq, Callback<FetchTeamsResProto.FetchTeamsRes> callback);

    /**
     * The team's icon, name, introduction, announcement and extension are each updated by a
     * separate call with its own request and response pair, so changing one of these fields means
     * sending only that one request.
     */
    public TeamUpdateIconResProto.TeamUpdateIconRes teamUpdateIcon(TeamUpdateIconReqProto.TeamUpdateIconReq teamUpdateIconReq, Callback<TeamUpdateIconResProto.TeamUpdateIconRes> callback);

    /**
     * Shares its response type with fetchTeamCategory; any change to FetchTeamsRes affects both
     * calls.
     */
    public FetchTeamsResProto.FetchTeamsRes fetchTeams(FetchTeamsReqProto.FetchTeamsReq fetchTeamsReq, Callback<FetchTeamsResProto.FetchTeamsRes> callback);

    /**
     * Inviting members uses TeamInviteMemberReq; its response type is unrelated to the kick and
     * mute responses.
     */
    public TeamInviteMemberResProto.TeamInviteMemberRes teamInviteMember(TeamInviteMemberReqProto.TeamInviteMemberReq teamInviteMemberReq, Callback<TeamInviteMemberResProto.TeamInviteMemberRes> callback);

    /**
     * Announcement updates have their own pair, separate from teamUpdateIntroduce.
     */
    public TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes teamUpdateAnnouncement(TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq teamUpdateAnnouncementReq, Callback<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> callback);

    /**
     * A transfer sends a TeamTransferReq; the callback must accept TeamTransferRes.
     */
    public TeamTransferResProto.TeamTransferRes teamTransfer(TeamTransferReqProto.TeamTransferReq teamTransferReq, Callback<TeamTransferResProto.TeamTransferRes> callback);

    /**
     * Introduction updates use TeamUpdateIntroduceReq, distinct from the announcement request
     * above.
     */
    public TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes teamUpdateIntroduce(TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq teamUpdateIntroduceReq, Callback<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> callback);

    /**
     * Team members are fetched with their own request and response, apart from fetchTeamInfo.
     */
    public FetchTeamMembersResProto.FetchTeamMembersRes fetchTeamMembers(FetchTeamMembersReqProto.FetchTeamMembersReq fetchTeamMembersReq, Callback<FetchTeamMembersResProto.FetchTeamMembersRes> callback);

    /**
     * Muting one member uses TeamMuteMemberReq; undoing it goes through teamRelieveMuteMember, not
     * through this call.
     */
    public TeamMuteMemberResProto.TeamMuteMemberRes teamMuteMember(TeamMuteMemberReqProto.TeamMuteMemberReq teamMuteMemberReq, Callback<TeamMuteMemberResProto.TeamMuteMemberRes> callback);

    /**
     * teamMute works on the team as a whole, with a TeamMuteReq and TeamMuteRes that differ from
     * the member-level mute types.
     */
    public TeamMuteResProto.TeamMuteRes teamMute(TeamMuteReqProto.TeamMuteReq teamMuteReq, Callback<TeamMuteResProto.TeamMuteRes> callback);

    /**
     * Removing a member uses TeamKickMemberReq, a different type from QuitTeamReq.
     */
    public TeamKickMemberResProto.TeamKickMemberRes teamKickMember(TeamKickMemberReqProto.TeamKickMemberReq teamKickMemberReq, Callback<TeamKickMemberResProto.TeamKickMemberRes> callback);

    /**
     * Unlike every other method here, the request, the return value and the callback use the outer
     * TeamChangeToAdvanceReqProto and TeamChangeToAdvanceResProto classes themselves, not a nested
     * Req or Res message.
     */
    public TeamChangeToAdvanceResProto teamChangeToAdvance(TeamChangeToAdvanceReqProto teamChangeToAdvanceReq, Callback<TeamChangeToAdvanceResProto> callback);

    /**
     * A name change sends a TeamUpdateNameReq and is answered with TeamUpdateNameRes.
     */
    public TeamUpdateNameResProto.TeamUpdateNameRes teamUpdateName(TeamUpdateNameReqProto.TeamUpdateNameReq teamUpdateNameReq, Callback<TeamUpdateNameResProto.TeamUpdateNameRes> callback);

    /**
     * Extension updates have their own pair, TeamUpdateExtensionReq and TeamUpdateExtensionRes.
     */
    public TeamUpdateExtensionResProto.TeamUpdateExtensionRes teamUpdateExtension(TeamUpdateExtensionReqProto.TeamUpdateExtensionReq teamUpdateExtensionReq, Callback<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> callback);

    /**
     * Changes a member's nickname, unlike the other update calls, which change fields of the team
     * itself.
     */
    public TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes teamUpdateMemberNick(TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq teamUpdateMemberNickReq, Callback<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> callback);
}
