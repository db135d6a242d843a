/*
 * Group management calls: creating, listing, fetching and dismissing groups, changing members,
 * managers and mute state, and updating the group name, icon, introduction, announcement,
 * extension field and member nickname. Each method posts its request object as the body and
 * returns a Call that Retrofit builds. The Call stays unsent until execute() or enqueue(), and the
 * converter of the Retrofit instance parses its response.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * fetchTeamCategory and fetchTeams both return FetchTeamsRes, so one reply handler can serve both
 * lists; fetchTeamCategory takes a plain FetchTeamCategoryReq rather than a nested generated
 * message. teamChangeToAdvance uses the outer ReqProto and ResProto classes themselves as body and
 * response types, while every other method uses classes nested inside them. All paths begin with
 * /v1/team after a slash, which resolves them from the host root of the base URL. Each Call can
 * run once, and clone() yields a new one.
 */
public interface TeamRetrofitService {

    //创建群
    @POST("/v1/team/createteam")
    Call<CreateTeamResProto.CreateTeamRes> createTeam(@Body CreateTeamReqProto.CreateTeamReq createTeamReq);

    //拉取特定分类下的群
    @POST("/v1/team/fetchteamcategory")
    Call<FetchTeamsResProto.FetchTeamsRes> fetchTeamCategory(@Body FetchTeamCategoryReq teamCategoryReq);

    //拉取群信息
    @POST("/v1/team/fetchteaminfo")
    Call<FetchTeamInfoResProto.FetchTeamInfoRes> fetchTeamInfo(@Body FetchTeamInfoReqProto.FetchTeamInfoReq fetchTeamInfoReq);

    //拉取群成员
    @POST("/v1/team/fetchteammembers")
    Call<FetchTeamMembersResProto.FetchTeamMembersRes> fetchTeamMembers(@Body FetchTeamMembersReqProto.FetchTeamMembersReq fetchTeamMembersReq);

    //拉取群列表
    @POST("/v1/team/fetchteams")
    Call<FetchTeamsResProto.FetchTeamsRes> fetchTeams(@Body FetchTeamsReqProto.FetchTeamsReq fetchTeamsReq);

    //解散群
    @POST("/v1/team/dismissteam")
    Call<DismissTeamResProto.DismissTeamRes> dismissTeam(@Body DismissTeamReqProto.DismissTeamReq dismissTeamReq);

    //退出群
    @POST("/v1/team/quitteam")
    Call<QuitTeamResProto.QuitTeamRes> quitTeam(@Body QuitTeamReqProto.QuitTeamReq quitTeamReq);

    //增加管理员
    @POST("/v1/team/teamaddmanagers")
    Call<TeamAddManagersResProto.TeamAddManagersRes> teamAddManagers(@Body TeamAddManagersReqProto.TeamAddManagersReq teamAddManagersReq);

    //普通群升级为高级群
    @POST("/v1/team/teamchangetoadvance")
    Call<TeamChangeToAdvanceResProto> teamChangeToAdvance(@Body TeamChangeToAdvanceReqProto teamChangeToAdvanceReqProto);

    //邀请成员加入群
    @POST("/v1/team/teaminvitemember")
    Call<TeamInviteMemberResProto.TeamInviteMemberRes> teamInviteMember(@Body TeamInviteMemberReqProto.TeamInviteMemberReq teamInviteMemberReq);

    //将成员踢出群
    @POST("/v1/team/teamkickmember")
    Call<TeamKickMemberResProto.TeamKickMemberRes> teamKickMember(@Body TeamKickMemberReqProto.TeamKickMemberReq teamKickMemberReq);

    //群禁言
    @POST("/v1/team/teammute")
    Call<TeamMuteResProto.TeamMuteRes> teamMute(@Body TeamMuteReqProto.TeamMuteReq teamMuteReq);

    //群成员禁言
    @POST("/v1/team/teammutemember")
    Call<TeamMuteMemberResProto.TeamMuteMemberRes> teamMuteMember(@Body TeamMuteMemberReqProto.TeamMuteMemberReq teamMuteMemberReq);

    //解除群成员禁言
    @POST("/v1/team/teamrelievemutemember")
    Call<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> teamRelieveMuteMember(@Body TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq teamRelieveMuteMemberReq);


    //移除管理员
    @POST("/v1/team/teamremovemanagers")
    Call<TeamRemoveManagersResProto.TeamRemoveManagersRes> teamRemoveManagers(@Body TeamRemoveManagersReqProto.TeamRemoveManagersReq teamRemoveManagersReq);
    //转移群主
    @POST("/v1/team/teamtransfer")
    Call<TeamTransferResProto.TeamTransferRes> teamTransfer(@Body TeamTransferReqProto.TeamTransferReq teamTransferReq);
    //修改群公告
    @POST("/v1/team/teamupdateannouncement")
    Call<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> teamUpdateAnnouncement(@Body TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq teamUpdateAnnouncementReq);
    //修改群扩展字段
    @POST("/v1/team/teamupdateextension")
    Call<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> teamUpdateExtension(@Body TeamUpdateExtensionReqProto.TeamUpdateExtensionReq teamUpdateExtensionReq);
    //修改群头像
    @POST("/v1/team/teamupdateicon")
    Call<TeamUpdateIconResProto.TeamUpdateIconRes> teamUpdateIcon(@Body TeamUpdateIconReqProto.TeamUpdateIconReq teamUpdateIconReq);
    //修改群介绍
    @POST("/v1/team/teamupdateintroduce")
    Call<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> teamUpdateIntroduce(@Body TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq teamUpdateIntroduceReq);
    //修改群成员昵称
    @POST("/v1/team/teamupdatemembernick")
    Call<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> teamUpdateMemberNick(@Body TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq teamUpdateMemberNickReq);
    //修改群名称
    @POST("/v1/team/teamupdatename")
    Call<TeamUpdateNameResProto.TeamUpdateNameRes> teamUpdateName(@Body TeamUpdateNameReqProto.TeamUpdateNameReq teamUpdateNameReq);

}
