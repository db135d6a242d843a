/*
 * Creates a team through TeamService from a list of member accounts, then shows the result and
 * opens the new team's chat session. Both public methods build the same request: a generated team
 * id, a field map with the name and a JSON extension carrying fkDomain, and one single-entry map
 * per account marked as a user. A loading dialog is shown before the request and the callbacks
 * dismiss it. createTeamWithCallback opens the session directly and reports success to its caller.
 * createTeam2 hands success to notifyTeamCreated, which first stores a local tip message.
 */
package com.teldadex.zhihui.team;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.CurrentAccount;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.util.common.string.StringUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.RandomTextUtil;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建高级群
 */
public class TeamCreator {

    /**
     * Empty tag, so every Log call in this class is written with no tag text.
     */
    private static final String TAG = "";

    //创建群成功后，保存提示消息并打开群会话
    private static void notifyTeamCreated(Context context, Team team) {

        // A null team logs and returns before LoadingDialog.dismiss, so the dialog shown by
        // createTeam2 stays up and no session is opened.
        if (team == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null");
            return;
        }

        Log.i(TAG, "create and update team success");

        LoadingDialog.dismiss();
        GlobalToastUtils.showNormalShort(R.string.create_team_success);

        // The tip text travels in the remote extension under the key "content", and the map is
        // sized for that one entry.
        Map<String, Object> content = new HashMap<String, Object>(1);
        content.put("content", "成功创建高级群");
        IMMessage msg = MessageBuilder.createTipMessage(team.getId(), SessionTypeEnum.Team);
        msg.setRemoteExtension(content);

        // Disabling the unread count keeps this locally inserted tip from counting as an unread
        // message in the new team.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);

        // The status is set to success because the message is only saved locally here, not sent.
        msg.setStatus(MsgStatusEnum.success);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocal(msg, true);

        // Opening the session is posted to the main looper 50 ms later, so it runs after this
        // callback returns. The Runnable captures context and team.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.startTeamSession(context, team.getId());
            }
        }, 50);
    }

    /**
     * 创建带回调的群
     *
     * @param fkDomain        所属企业域
     * @param teamType        群类型
     * @param teamName        群名称（为空时，默认以当前用户及成员名称拼接）
     * @param memberAccountss 初始成员列表{@link List}
     */
    public static void createTeamWithCallback(final Context context, final String fkDomain,
                                              TeamTypeEnum teamType, String teamName,
                                              List<String> memberAccountss, final boolean autoMain, final RequestCallback<Void> requestCallback) {
        // The team id is the current account, an underscore, the current time in milliseconds,
        // then eight random characters lowercased. For example, account u1, time 1000 and suffix
        // abcdefgh give u1_1000abcdefgh.
        String groupSignTeamId = RandomTextUtil.generate(8).toLowerCase();
        final String teamId = CurrentAccount.getAccount() + "_" + System.currentTimeMillis() + groupSignTeamId;

        // The member list reaches buildTeamName as a raw list, so only its String branch applies
        // here. A null member list fails either there or in the loop below.
        if (StringUtil.isEmpty(teamName)) {
            teamName = buildTeamName((List) memberAccountss);
        }

        // Each account becomes its own one-entry map of account to MemberKindType.User, the member
        // shape passed to createTeam.
        List<Map<String, MemberKindType>> accounts = new ArrayList<>();
        for (String memberAccounts : memberAccountss) {
            Map<String, MemberKindType> map = new HashMap<>(1);
            map.put(memberAccounts, MemberKindType.User);
            accounts.add(map);
        }
        LoadingDialog.show(context, context.getString(R.string.empty), true);
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap();
        fields.put(TeamFieldEnum.Name, teamName);
        // The extension is added only when fkDomain is non-empty, as JSON such as
        // {"fkDomain":"d1"}. createTeam2 adds it unconditionally.
        if (!StringUtil.isEmpty(fkDomain)) {
            JSONObject extension = new JSONObject();
            extension.put("fkDomain", fkDomain);
            fields.put(TeamFieldEnum.Extension, extension.toString());
        }

        // The empty string argument is passed to createTeam as it is. The method returns without
        // waiting, and the outcome arrives in one of the three callbacks below.
        UcSTARSDKClient.getService(TeamService.class).createTeam(fields, teamType, teamId, "", accounts)
                .setCallback(new RequestCallback<Team>() {

                    @Override
                    public void onSuccess(final Team team) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.create_team_success);
                        // With autoMain the session opens with MainActivity as its back target;
                        // otherwise it opens plainly.
                        if (autoMain) {
                            SessionHelper.startTeamSessionWithBackTo(context, team.getId(), MainActivity.class, null);
                        } else {
                            SessionHelper.startTeamSession(context, team.getId());
                        }
                        // requestCallback is told only of success, with null as the Void result.
                        // Failures and exceptions reach the user only as toasts.
                        if (requestCallback != null) {
                            requestCallback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        LoadingDialog.dismiss();
                        // Code 801 shows the member-capacity message formatted with 200, and 806
                        // shows the team-capacity message. Any other code shows the generic
                        // failure message, and every code is logged.
                        if (code == 801) {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.over_team_member_capacity, 200));
                        } else if (code == 806) {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.over_team_capacity));
                        } else {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.create_team_failed));
                        }
                        Log.e(TAG, "create team error: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions show the generic failure toast and are not logged.
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.create_team_failed);
                    }
                });
    }

    /**
     * 创建群
     *
     * @param fkDomain        所属企业域
     * @param teamType        群类型
     * @param teamName        群名称
     * @param memberAccounts 初始成员列表{@link List}
     */
    public static void createTeam2(final Context context, final String fkDomain, final TeamTypeEnum teamType, final String teamName, List<String> memberAccounts) {
        // The team id and member maps are built as in createTeamWithCallback, but teamName is used
        // as given, with no fallback name when it is empty.
        String groupSignTeamId = RandomTextUtil.generate(8).toLowerCase();
        final String teamId = CurrentAccount.getAccount() + "_" + System.currentTimeMillis() + groupSignTeamId;
        List<Map<String, MemberKindType>> accounts = new ArrayList<>();
        for (String memberAccount : memberAccounts) {
            Map<String, MemberKindType> map = new HashMap<>(1);
            map.put(memberAccount, MemberKindType.User);
            accounts.add(map);
        }
        // 创建群
        LoadingDialog.show(context, context.getString(R.string.empty), true);
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap();
        fields.put(TeamFieldEnum.Name, teamName);
        // The extension is set even when fkDomain is null or empty, so the Extension field is
        // always present in this path.
        JSONObject extension = new JSONObject();
        extension.put("fkDomain", fkDomain);
        fields.put(TeamFieldEnum.Extension, extension.toString());
        UcSTARSDKClient.getService(TeamService.class).createTeam(fields, teamType, teamId, "", accounts)
                .setCallback(new RequestCallback<Team>() {

                    @Override
                    public void onSuccess(final Team team) {
                        Log.i(TAG, "create team success, team id =" + team.getId() + ", now begin to update property...");
                        // notifyTeamCreated dismisses the dialog, shows the toast, saves the tip
                        // message and then opens the session.
                        notifyTeamCreated(context, team);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure and exception handling match createTeamWithCallback: the same
                        // codes, messages and logging.
                        LoadingDialog.dismiss();
                        if (code == 801) {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.over_team_member_capacity, 200));
                        } else if (code == 806) {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.over_team_capacity));
                        } else {
                            GlobalToastUtils.showNormalShort(context.getString(R.string.create_team_failed));
                        }
                        Log.e(TAG, "create team error: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.create_team_failed);
                    }
                });
    }

    /**
     * Starts from the current user's cached name and appends member names with no separator.
     * Entries may be IxteRoUserInfo, IxteRoDepartInfo or account strings looked up in
     * UcUserInfoCache; entries of any other type add nothing.
     */
    private static String buildTeamName(List<Object> accounts) {
        String teamName = UcUserInfoCache.getInstance().getUserInfo(CurrentAccount.getAccount())
                .getName();
        int i = 0;
        for (; i < accounts.size(); i++) {
            if (accounts.get(i) instanceof IxteRoUserInfo) {
                teamName += "" + ((IxteRoUserInfo) accounts.get(i)).getName();
            } else if (accounts.get(i) instanceof IxteRoDepartInfo) {
                teamName += "" + ((IxteRoDepartInfo) accounts.get(i)).getName();
            } else if (accounts.get(i) instanceof String) {
                teamName += "" + UcUserInfoCache.getInstance().getUserInfo((String) accounts.get((i)))
                        .getName();
            }

            // The check runs after appending. With members A, B, C and current user Me, the name
            // becomes MeAB...; with A, B it is MeAB; with no members it is just Me.
            if (i > 0 && accounts.size() > 2) {
                teamName += "...";
                break;
            }
        }
        return teamName;
    }


}
