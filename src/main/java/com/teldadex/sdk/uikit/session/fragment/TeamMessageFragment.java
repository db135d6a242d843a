/*
 * Runs a team chat screen on top of MessageFragment, adding @-mention tracking, group
 * video-meeting notices and checks on who may send. onActivityCreated wires the input panel's text
 * watcher, the join link, a broadcast receiver for four meeting actions and an RxBus subscription
 * for avatar long-presses, then derives a room id from the session account and asks the server
 * whether that room is still running. Meeting state (conferenceId, conferenceName, callerAccount)
 * is shared by the receiver, the HTTP callback and joinMeeting, which needs camera and microphone
 * permission before opening the meeting screen. Members chosen by @ or long press collect in
 * pendingMembers until sendMessage2 turns them into a push option. onDestroy unregisters the
 * receiver and the bus subscription.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.session.bean.TeamMemberVO;
import com.teldadex.sdk.uikit.session.callback.SessionCallback;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.session.module.input.InputTextChangeListener;
import com.teldadex.sdk.uikit.team.activity.MeetingMainActivity;
import com.teldadex.sdk.uikit.team.activity.TeamMemberListActivity;
import com.teldadex.sdk.uikit.support.http.HttpUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MemberPushOption;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Team-session fragment; it registers itself with the input panel as its session callback in
 * onActivityCreated.
 */
public class TeamMessageFragment extends MessageFragment implements SessionCallback {

    /**
     * Banner announcing a running meeting; made visible by a show broadcast or by fetchRoomInfo,
     * and hidden by matching cancel or finish broadcasts.
     */
    public FrameLayout notifyBarPanel;

    private BroadcastReceiver vidyoReceiver;

    private TextView joinButton;

    // 是否忽略检测@字符，因为使用方法添加@xxx时也会触发TextWatcher的检测。
    // 此变量用于忽略此次触发
    private boolean ignoreAtTrigger = false;

    /**
     * -1 means no meeting and makes joinMeeting refuse; onActivityCreated sets it from the session
     * account, and show broadcasts overwrite it.
     */
    private int conferenceId;

    /**
     * Empty until a broadcast supplies a name; joinMeeting fills in a default when it is still
     * empty.
     */
    private String conferenceName;
    // 会议创建者
    private String callerAccount;

    // 群信息
    private Team team;
    // 待@的群成员
    private Map<String, TeamMember> pendingMembers;
    private ProgressDialog progressDialog;

    /**
     * Starts with no meeting, so a join before onActivityCreated is rejected.
     */
    public TeamMessageFragment() {
        conferenceId = -1;
        conferenceName = "";
    }

    /**
     * Clearing the field makes repeated calls harmless, as onPause may call this with no dialog
     * shown.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fire-and-forget GET that closes the server room for conferenceId, sending the access token
     * as a header; the response is ignored.
     */
    private void dismissRoom() {
        String url = "http://" + AppConfig.getServerHost() + ":" + 30101 + "/ucloud-live-supplier-stream/rtc/dismissRoom?roomid=" + conferenceId;
        Map<String, String> headers = new HashMap<>(1);
        headers.put("token", SDKSharedPreferences.getInstance().getAccessToken());
        // HttpUtils is initialised with the application context before every request, here and in
        // fetchRoomInfo.
        HttpUtils.getInstance().init(SDKGlobal.getContext());
        HttpUtils.getInstance().request(url, headers, null, true, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String result, int errorCode, Throwable exception) {
            }
        });
    }

    /**
     * Starts the meeting screen for conferenceId once camera and microphone permissions are
     * granted; a negative id only shows a toast.
     */
    private void joinMeeting() {
        if (conferenceId < 0) {
            GlobalToastUtils.showNormalShort("会议不存在");
            return;
        }
        //加入房间
        UserInfoProvider.UserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        final String userId = userInfo.getAccount();
        // The display name falls back to the account id when the cached name is empty.
        String userName = com.blankj.utilcode.util.StringUtils.isEmpty(userInfo.getName()) ? userId : userInfo.getName();
        String avatar = new AvatarLoader().buildAvatarUrl(userId);
        // Default name: a caller displayed as X yields X followed by 的视频会议; with no caller display
        // name the generic title is used.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(conferenceName)) {
            if (!StringUtils.isEmpty(UcUserInfoCache.getInstance().getUserDisplayName(callerAccount))) {
                conferenceName = UcUserInfoCache.getInstance().getUserDisplayName(callerAccount) + "的视频会议";
            } else {
                conferenceName = "视频会议";
            }
        }
        // Final copies so the anonymous permission callback can read them.
        final String name = userName;
        final String avast = avatar;
        PermissionUtils permissionRequest = PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest.callback(new PermissionUtils.FullCallback() {

            @Override
            public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                // Only the first permanently denied permission is explained to the user.
                showPermissionDeniedDialog(permissionsDeniedForever.get(0));
            }

            @Override
            public void onGranted(List<String> granted) {
                // Reads the fields at grant time, so a broadcast arriving while the permission
                // prompt is open changes which meeting is joined.
                MeetingMainActivity.start(getContext(), conferenceId, conferenceName, userId, callerAccount, name, avast);
            }

        });
        permissionRequest.request();
    }

    /**
     * Opens this app's system detail page, where denied permissions can be switched on; the
     * new-task flag lets the settings screen start as its own task.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        getActivity().startActivity(intent);
    }

    /**
     * Asks the server about room conferenceId; only when the HTTP status and the body's code are
     * both 200 and isFinished is false does it show the banner and record the room's userId as
     * callerAccount. Failures are only logged, leaving the banner as it was.
     */
    private void fetchRoomInfo() {
        String url = "http://" + AppConfig.getServerHost() + ":" + 30101 + "/ucloud-live-supplier-stream/rtc/getRoomInfo?roomid=" + conferenceId;
        Map<String, String> headers = new HashMap<>(1);
        headers.put("token", SDKSharedPreferences.getInstance().getAccessToken());
        HttpUtils.getInstance().init(SDKGlobal.getContext());
        HttpUtils.getInstance().request(url, headers, null, true, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String result, int errorCode, Throwable exception) {
                if (errorCode != 200 || exception != null) {
                    DebugLog.error("MessageActivity", "fetchChatRoomList failed : code = " + errorCode + ", errorMsg = " + (exception != null ? exception.getMessage() : "null"));
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getIntValue("code") == 200) {
                        JSONObject rs = jsonObject.getJSONObject("result");
                        // A missing isFinished gives a null Boolean whose unboxing throws, which
                        // the catch below logs.
                        if (!rs.getBoolean("isFinished")) {
                            notifyBarPanel.setVisibility(View.VISIBLE);
                            callerAccount = rs.getString("userId");
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("MessageActivity", "fetchRoomInfo parse failed : " + e.getMessage());
                }
            }
        });

    }

    /**
     * Asks whether to join the existing meeting; confirming calls joinMeeting, cancelling does
     * nothing.
     */
    public void initSession() {
        DialogHelper.createConfirmDialog(getActivity(), null,
                "会议已存在，是否参加会议", true,
                new DialogHelper.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        joinMeeting();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * 长按头像，群聊会话添加@
     */
    public void subscribeAvatarLongClick() {
        // The subscription is keyed on this fragment, so RxBus.unregister(this) in onDestroy
        // removes it.
        RxBus.getDefault().subscribe(this, "onAvatarLongClick", new RxBus.Callback<TeamMemberVO>() {
            @Override
            public void onEvent(TeamMemberVO from) {
                // The flag is raised only around the insertion so the inserted @ does not open the
                // member picker; it is lowered before the member is recorded.
                ignoreAtTrigger = true;
                inputPanel.insertAtMember(from);
                ignoreAtTrigger = false;
                addPendingMember(from);
                LogUtils.a(from);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The @ watcher is attached before the user can type, so every typed @ is seen.
        inputPanel.setTextChangeListener(atTextWatcher);
        inputPanel.onSessionObserved(this);

        notifyBarPanel = (FrameLayout) findView(R.id.team_notify_bar_panel);
        joinButton = (TextView) findView(R.id.team_join);
        joinButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMeeting();
            }
        });

        // Handles the four meeting actions; cancel and finish act only when the broadcast's id
        // equals this fragment's conferenceId.
        vidyoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("team_vidyo_action_show".equals(intent.getAction())) {
                    // A show broadcast overwrites both id and name; only a non-negative id shows
                    // the banner and records the caller.
                    conferenceId = intent.getIntExtra("conferenceId", -1);
                    conferenceName = intent.getStringExtra("conference");
                    if (conferenceId > -1) {
                        notifyBarPanel.setVisibility(View.VISIBLE);
                        callerAccount = intent.getStringExtra("from");
                        // With isValid true the incoming-call screen opens at once for the caller.
                        if (intent.getBooleanExtra("isValid", false)) {
                            startVideoCall(callerAccount);
                        }
                    }
                } else if ("team_vidyo_action_cancel".equals(intent.getAction())) {
                    // The local shadows the field, so the comparison below uses
                    // TeamMessageFragment.this to read the current meeting id.
                    int conferenceId = intent.getIntExtra("conferenceId", -1);
                    if (TeamMessageFragment.this.conferenceId == conferenceId) {
                        notifyBarPanel.setVisibility(View.GONE);
                        TRTCAudioCallActivity.closeCallActivity();
                        MeetingMainActivity.closeMeetingActivity();
                    }
                } else if ("team_vidyo_action_finsh".equals(intent.getAction())) {
                    // Finish: closes the server room, hides the banner and posts an end notice to
                    // this team whose JSON payload carries the team id, an empty user list, the
                    // notice text, the meeting id and the sender.
                    int conferenceId = intent.getIntExtra("conferenceId", -1);
                    if (TeamMessageFragment.this.conferenceId == conferenceId) {
                        //关闭房间
                        dismissRoom();
                        notifyBarPanel.setVisibility(View.GONE);
                        String account = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount()).getAccount();
                        List<String> users = new ArrayList<>();
                        JSONObject json = new JSONObject();
                        // account here is MessageFragment's session id, which is also the message
                        // target below.
                        json.put("groupId", TeamMessageFragment.this.account);
                        json.put("users", users);
                        json.put("conference", "视频会议已经结束");
                        json.put("conferenceId", conferenceId);
                        json.put("from", account);
                        sendVideoEndMessage(SessionTypeEnum.Team, TeamMessageFragment.this.account, "视频会议已经结束",
                                account, json.toJSONString(), users
                        );
                    }
                } else if ("team_vidyo_action_join".equals(intent.getAction())) {
                    // Lets another component trigger a join for the meeting this fragment
                    // currently holds.
                    joinMeeting();
                }
            }
        };
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("team_vidyo_action_show");
        itFilter.addAction("team_vidyo_action_cancel");
        itFilter.addAction("team_vidyo_action_finsh");
        itFilter.addAction("team_vidyo_action_join");
        // From API 33 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
        // accepts only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(vidyoReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(vidyoReceiver, itFilter);
        }
        subscribeAvatarLongClick();
        // The room id is the absolute value of the account's hash, e.g. a hash of -12345 gives
        // 12345; fetchRoomInfo must run after this assignment.
        conferenceId = Math.abs(this.account.hashCode());
        fetchRoomInfo();
    }

    /**
     * A non-OK result returns before super is called; request code 16 carries the member picked
     * after typing @, which is added to the pending mentions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 16) {
            TeamMember member = (TeamMember) data.getSerializableExtra("RESULET_EXTRA_DATA");
            addPendingMember(member);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending mentions not yet sent are dropped with the fragment.
        pendingMembers = null;
        getActivity().unregisterReceiver(vidyoReceiver);
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * Opens the incoming-call screen with the current user and the caller; it returns silently if
     * either is missing from the user cache.
     */
    private void startVideoCall(String caller) {
        UserInfoProvider.UserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (userInfo == null) {
            return;
        }
        UserInfo selfInfo = new UserInfo();
        selfInfo.userId = userInfo.getAccount();
        selfInfo.userAvatar = new AvatarLoader().buildAvatarUrl(userInfo.getAccount());
        // Name falls back to the account id, as in joinMeeting; the same rule is applied to the
        // caller below.
        selfInfo.userName = com.blankj.utilcode.util.StringUtils.isEmpty(userInfo.getName()) ? userInfo.getAccount() : userInfo.getName();
        LogUtils.a("selfInfo ==> userId : " + selfInfo.userId +
                " userAvatar: " + selfInfo.userAvatar +
                " userName + " + selfInfo.userName);
        UserInfo callerInfo = null;
        UserInfoProvider.UserInfo cusUserInfo = UcUserInfoCache.getInstance().getUserInfo(caller);
        if (cusUserInfo == null) {
            return;
        }
        if (cusUserInfo != null) {
            callerInfo = new UserInfo();
            callerInfo.userId = cusUserInfo.getAccount();
            callerInfo.userAvatar = new AvatarLoader().buildAvatarUrl(cusUserInfo.getAccount());
            callerInfo.userName = com.blankj.utilcode.util.StringUtils.isEmpty(cusUserInfo.getName()) ? cusUserInfo.getAccount() : cusUserInfo.getName();
        }

        TRTCAudioCallActivity.startBeingCall(getActivity(), 3, selfInfo, callerInfo, null);
    }

    /**
     * Blocks sending when the team is unknown or the user is no longer in it, or when the cached
     * membership marks the user as muted; a member missing from the cache may send.
     */
    @Override
    public boolean isSendable(IMMessage message) {
        if (team == null || !team.isMyTeam()) {
            GlobalToastUtils.showNormalShort(R.string.team_send_message_not_allow);
            return false;
        }

        TeamMember member = TeamDataCache.getInstance().getTeamMember(team.getId(), SDKGlobal.currAccount());
        if (member != null && member.isMute()) {
            GlobalToastUtils.showNormalShort("你已被禁言，不能发送消息");
            return false;
        }
        return true;
    }

    /**
     * Builds a VIDEO AV-chat message whose text is conversionId and payload is content, marks its
     * attachment as Finished and sends it; emsWithoutPush is passed through unchanged.
     */
    public static void sendVideoEndMessage(SessionTypeEnum sessionType, String sessionId, String conversionId,
                                           String from, String content, List<String> emsWithoutPush) {
        IMMessage message = MessageBuilder.createAVChatMessage(
                sessionId,
                sessionType,
                AVChatType.VIDEO,
                conversionId,
                content,
                from,
                UcUserInfoCache.getInstance().getUserName(SDKGlobal.currAccount()),
                0,
                0,
                emsWithoutPush);

        ((AVChatAttachmentImpl) message.getAttachment()).setState(AVChatRecordState.Finished);
        UcSTARSDKClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * Maps the permission to a readable label, defaulting to the camera label, fills it into
     * authorize_tips and offers to open app settings.
     */
    public void showPermissionDeniedDialog(String permission) {
        String permissionName = "相机权限";
        if (permission.equals(Manifest.permission.CAMERA)) {
            permissionName = "相机权限";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            permissionName = "麦克风权限";
        }
        String authorizeTip = String.format(getActivity().getString(R.string.authorize_tips), permissionName);
        DialogHelper.createOkCancelDialog(getActivity(), "",
                authorizeTip,
                "去授权", "暂不授权", true,
                new DialogHelper.Callback2() {
                    @Override
                    public void doOkAction() {
                        openAppSettings();
                    }

                    @Override
                    public void doCancelAction() {

                    }
                }).show();
    }

    /**
     * **************************** 发送消息 ******************************
     */

    @Override
    public boolean sendMessage2(IMMessage message) {
        // Mentions apply to exactly one message: the push option is attached only when some are
        // pending, and the map is cleared afterwards.
        if (pendingMembers != null && !pendingMembers.isEmpty()) {
            message.setMemberPushOption(buildMemberPushOption(pendingMembers, message));
            pendingMembers = null;
        }

        return super.sendMessage2(message);
    }

    /**
     * **************************** 群信息 ******************************
     */
    public void setTeam(Team team) {
        // Only disables input; setting a team the user belongs to later does not re-enable it.
        this.team = team;
        if (team == null || !team.isMyTeam()) { // 若不在群了，不能发消息
            inputPanel.setEnabled(false, getActivity());
        }
    }

    /**
     * **************************** @ ******************************
     */

    InputTextChangeListener atTextWatcher = new InputTextChangeListener() {

        // Looks only at the text just inserted; the bounds check skips deletions and ranges past
        // the text's end.
        @Override
        public void onTextChanged(Editable editable, int start, int count) {

            if (count <= 0 || editable.length() < start + count) {
                return;
            }

            CharSequence s = editable.subSequence(start, start + count);
            if (ignoreAtTrigger) {
                return;
            }
            // The inserted text must be exactly one @, so pasting @name does not open the picker;
            // the result returns through onActivityResult.
            if (s != null && s.toString().equals("@")) {
                TeamMemberListActivity.start(getActivity(), team.getId());
            }
        }
    };

    /**
     * Keyed by account, so mentioning the same member twice keeps one entry.
     */
    public void addPendingMember(TeamMember member) {
        if (pendingMembers == null) {
            pendingMembers = new HashMap<>();
        }
        pendingMembers.put(member.getAccount(), member);
    }

    private MemberPushOption buildMemberPushOption(Map<String, TeamMember> pendingMembers, IMMessage message) {
        if (message == null || pendingMembers == null) {
            return null;
        }

        List<String> forcePushAccounts = new ArrayList<>();

        String text = message.getContent();

        Iterator<String> it = pendingMembers.keySet().iterator();
        while (it.hasNext()) {
            String account = it.next();
            // The trailing space is part of the token, so an @account typed at the very end
            // without a space is not counted.
            Pattern pattern = Pattern.compile("(@" + account + " )");
            Matcher matcher = pattern.matcher(text);
            if (!matcher.find()) {
                // Removes from the map passed in, which is the pendingMembers field when called
                // from sendMessage2.
                it.remove();
            }
        }

        for (String account : pendingMembers.keySet()) {
            TeamMember member = pendingMembers.get(account);
            String nick = AitHelper.getAitName(member);
            // quoteReplacement keeps $ and backslashes in a mention name literal in the
            // replacement.
            text = text.replaceAll("(@" + account + " )", Matcher.quoteReplacement("@" + nick + " "));
            forcePushAccounts.add(account);
        }

        if (forcePushAccounts.contains("@")) {
            forcePushAccounts = null;
        }

        // The content is rewritten before being copied into the push option, so the pushed text
        // shows mention names rather than accounts.
        message.setContent(text);
        MemberPushOption memberPushOption = new MemberPushOption();
        memberPushOption.setForcePush(true);
        memberPushOption.setForcePushContent(message.getContent());
        memberPushOption.setForcePushList(forcePushAccounts);

        return memberPushOption;
    }

}
