/*
 * Implements the team provider as a thin adapter from each team operation to the matching
 * TeamRetrofitService call on the API gateway. Each method asks the HttpClient singleton for a
 * Retrofit instance, passing the gateway URL and this class's name. It then creates a service
 * proxy, builds a Call from the request object and enqueues it with the caller's Callback. Nothing
 * is stored between calls and no method depends on another having run first, so operations can be
 * issued in any order, and replies to concurrent requests come back in whatever order the network
 * completes them.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.TeamKt;
import com.ixtero.android.biz.serviceprovider.TeamProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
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
import com.ixtero.android.retrofitnetwork.interfaceservice.TeamRetrofitService;

import retrofit2.Callback;

/**
 * 群聊 Retrofit接口实现类
 */
public class TeamRetrofitProviderImpl implements TeamProvider {

    /**
     * Every method in this class sends its request asynchronously through enqueue and always
     * returns null. The non-void return type is declared by TeamProvider, but the result reaches
     * the caller only through callback, as onResponse or onFailure.
     */
    @Override
    public CreateTeamResProto.CreateTeamRes createTeam(CreateTeamReqProto.CreateTeamReq data, Callback<CreateTeamResProto.CreateTeamRes> callback) {
        // The gateway URL is read again on every call rather than kept in a field, so each request
        // goes to whatever ApiGatewayUtils returns at that moment. The class literal's name is
        // passed as the second argument, and it stays the same even for a subclass instance.
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .createTeam(data)
                .enqueue(callback);
        return null;
    }

    /**
     * As in createTeam, a new Call is built on each invocation, so calling dismissTeam twice sends
     * two independent requests. A single Retrofit Call could not itself be enqueued twice.
     */
    @Override
    public DismissTeamResProto.DismissTeamRes dismissTeam(DismissTeamReqProto.DismissTeamReq data, Callback<DismissTeamResProto.DismissTeamRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .dismissTeam(data)
                .enqueue(callback);
        return null;
    }

    /**
     * Takes a plain FetchTeamCategoryReq rather than a nested request type, yet replies with the
     * same FetchTeamsRes as fetchTeams, so one callback implementation can handle both listings.
     */
    @Override
    public FetchTeamsResProto.FetchTeamsRes fetchTeamCategory(FetchTeamCategoryReq data, Callback<FetchTeamsResProto.FetchTeamsRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .fetchTeamCategory(data)
                .enqueue(callback);
        return null;
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, including error statuses, where
     * response.body() is null. Only transport failures go to onFailure, so the callback has to
     * check isSuccessful before reading the FetchTeamInfoRes.
     */
    @Override
    public FetchTeamInfoResProto.FetchTeamInfoRes fetchTeamInfo(FetchTeamInfoReqProto.FetchTeamInfoReq data, Callback<FetchTeamInfoResProto.FetchTeamInfoRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .fetchTeamInfo(data)
                .enqueue(callback);
        return null;
    }

    /**
     * No null check is done on data or callback here. A null callback makes Retrofit's enqueue
     * throw after the Call has been built and before any request is sent.
     */
    @Override
    public FetchTeamMembersResProto.FetchTeamMembersRes fetchTeamMembers(FetchTeamMembersReqProto.FetchTeamMembersReq data, Callback<FetchTeamMembersResProto.FetchTeamMembersRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .fetchTeamMembers(data)
                .enqueue(callback);
        return null;
    }

    /**
     * Replies with the same FetchTeamsRes as fetchTeamCategory. The two differ only in their
     * request type and in the service method they call.
     */
    @Override
    public FetchTeamsResProto.FetchTeamsRes fetchTeams(FetchTeamsReqProto.FetchTeamsReq data, Callback<FetchTeamsResProto.FetchTeamsRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .fetchTeams(data)
                .enqueue(callback);
        return null;
    }

    /**
     * A failure to reach the gateway is not thrown from this method. It surfaces later as
     * callback.onFailure with the underlying Throwable.
     */
    @Override
    public QuitTeamResProto.QuitTeamRes quitTeam(QuitTeamReqProto.QuitTeamReq data, Callback<QuitTeamResProto.QuitTeamRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .quitTeam(data)
                .enqueue(callback);
        return null;
    }

    /**
     * teamAddManagers and teamRemoveManagers are separate requests with no ordering between them.
     * If both are issued back to back for the same team, the two enqueued calls may finish in
     * either order.
     */
    @Override
    public TeamAddManagersResProto.TeamAddManagersRes teamAddManagers(TeamAddManagersReqProto.TeamAddManagersReq data, Callback<TeamAddManagersResProto.TeamAddManagersRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamAddManagers(data)
                .enqueue(callback);
        return null;
    }

    /**
     * Unlike its neighbours, this method uses the outer TeamChangeToAdvanceReqProto and
     * TeamChangeToAdvanceResProto types directly rather than nested request and response types,
     * and its callback is typed the same way.
     */
    @Override
    public TeamChangeToAdvanceResProto teamChangeToAdvance(TeamChangeToAdvanceReqProto data, Callback<TeamChangeToAdvanceResProto> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamChangeToAdvance(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamInviteMemberResProto.TeamInviteMemberRes teamInviteMember(TeamInviteMemberReqProto.TeamInviteMemberReq data, Callback<TeamInviteMemberResProto.TeamInviteMemberRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamInviteMember(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamKickMemberResProto.TeamKickMemberRes teamKickMember(TeamKickMemberReqProto.TeamKickMemberReq data, Callback<TeamKickMemberResProto.TeamKickMemberRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamKickMember(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamMuteResProto.TeamMuteRes teamMute(TeamMuteReqProto.TeamMuteReq data, Callback<TeamMuteResProto.TeamMuteRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamMute(data)
                .enqueue(callback);
        return null;
    }

    /**
     * teamMuteMember and teamRelieveMuteMember use distinct request types, so each goes to its own
     * service method rather than to one call that carries a switch.
     */
    @Override
    public TeamMuteMemberResProto.TeamMuteMemberRes teamMuteMember(TeamMuteMemberReqProto.TeamMuteMemberReq data, Callback<TeamMuteMemberResProto.TeamMuteMemberRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamMuteMember(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes teamRelieveMuteMember(TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq data, Callback<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamRelieveMuteMember(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamRemoveManagersResProto.TeamRemoveManagersRes teamRemoveManagers(TeamRemoveManagersReqProto.TeamRemoveManagersReq data, Callback<TeamRemoveManagersResProto.TeamRemoveManagersRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamRemoveManagers(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamTransferResProto.TeamTransferRes teamTransfer(TeamTransferReqProto.TeamTransferReq data, Callback<TeamTransferResProto.TeamTransferRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamTransfer(data)
                .enqueue(callback);
        return null;
    }

    /**
     * teamUpdateAnnouncement, teamUpdateExtension, teamUpdateIcon, teamUpdateIntroduce,
     * teamUpdateMemberNick and teamUpdateName each send a separate request type. Changing several
     * of these properties therefore means several independent calls, each with its own callback
     * and with no combined success or failure.
     */
    @Override
    public TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes teamUpdateAnnouncement(TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq data, Callback<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateAnnouncement(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamUpdateExtensionResProto.TeamUpdateExtensionRes teamUpdateExtension(TeamUpdateExtensionReqProto.TeamUpdateExtensionReq data, Callback<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateExtension(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamUpdateIconResProto.TeamUpdateIconRes teamUpdateIcon(TeamUpdateIconReqProto.TeamUpdateIconReq data, Callback<TeamUpdateIconResProto.TeamUpdateIconRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateIcon(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes teamUpdateIntroduce(TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq data, Callback<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateIntroduce(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes teamUpdateMemberNick(TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq data, Callback<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateMemberNick(data)
                .enqueue(callback);
        return null;
    }

    @Override
    public TeamUpdateNameResProto.TeamUpdateNameRes teamUpdateName(TeamUpdateNameReqProto.TeamUpdateNameReq data, Callback<TeamUpdateNameResProto.TeamUpdateNameRes> callback) {
        HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), TeamRetrofitProviderImpl.class.getName())
                .create(TeamRetrofitService.class)
                .teamUpdateName(data)
                .enqueue(callback);
        return null;
    }

    /**
     * Delegates to TeamKt.getServiceType, passing this provider, so the ApiGatewayServiceEnum
     * value is chosen there and not in this class.
     */
    @Override
    public ApiGatewayServiceEnum getServiceType() {
        return TeamKt.getServiceType(this);
    }
}
