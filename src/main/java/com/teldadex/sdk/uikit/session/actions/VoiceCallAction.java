/*
 * Input-panel action that starts a one-to-one audio or video call, or a team call flow, for the
 * current session. In a P2P session, a click opens a two-item sheet. The chosen item requests
 * camera and microphone, or the microphone alone, and the matching permission listener calls
 * startCall with type 2 or 1. startCall fetches the peer's user info, and startCallWithUser logs
 * in to the calling profile with a stored signature before opening the video or audio call screen.
 * In a Team session, granted permissions lead either to the fragment's initSession or to a route
 * to a team users screen.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionSheetDialog;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.login.model.ProfileManager;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceCallAction extends PickImageAction{
    /**
     * This is a field so the item listener can dismiss the sheet. Each P2P click replaces it.
     */
    com.teldadex.sdk.uikit.common.ui.dialog.ActionSheetDialog dialog;
    /**
     * It is cast to Activity for the sheet and the routing, and to TeamMessageActivity in team
     * sessions.
     */
    private Context context;
    private String sessionId;
    private SessionTypeEnum sessionType;

    public VoiceCallAction(Context context,String sessionId,SessionTypeEnum  sessionType) {
        // A Team session gets the meeting title; every other session type gets the call title.
        super(R.drawable.nim_message_plus_metting_selector , sessionType.equals(SessionTypeEnum.Team)?R.string.input_panel_media_metting:R.string.input_panel_media_call, true);
        this.context = context;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    @Override
    public void onClick() {
        // A null session id makes the click do nothing. Session types other than P2P and Team are
        // also ignored.
        if (sessionId!=null){
            if (sessionType == SessionTypeEnum.P2P){
                List<String> users = new ArrayList<>();
                users.add(sessionId);
                List<ActionItem> actionItems = new ArrayList<>();
                actionItems.add(new ActionItem(R.drawable.ic_video_call_logo,"视频通话"));
                actionItems.add(new ActionItem(R.drawable.ic_voice_call_logo,"语音通话"));
                // position 0 is the video call, the other the voice call
                dialog = new ActionSheetDialog((Activity) context,actionItems,(position, item)->{
                    if (position==0){
                        PermissionUtils permissionRequest = PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                        // The listener keeps this action, so a grant reaches startCall(2).
                        permissionRequest.callback(new VideoCallPermissionListener(this));
                        permissionRequest.request();
                    }else {
                        PermissionUtils permissionRequest = PermissionUtils.permission(Manifest.permission.RECORD_AUDIO);
                        permissionRequest.callback(new AudioCallPermissionListener(this));
                        permissionRequest.request();
                    }
                    // The sheet closes as soon as the request is issued, without waiting for the
                    // permission result.
                    dialog.dismiss();
                });
                dialog.show();
            }else if (sessionType == SessionTypeEnum.Team){
                // A team call always asks for both camera and microphone.
                PermissionUtils utils = PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                utils.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        authorizeDialog(denied.get(0));
                    }

                    @Override
                    public void onGranted(List<String> granted) {
                        // The cast comes before the null check, so a non-null context here must be
                        // a TeamMessageActivity.
                        TeamMessageActivity messageActivity = (TeamMessageActivity) context ;
                        if (context !=null){
                            if ( messageActivity.messageFragment !=null){
                                // initSession runs only when the fragment's notify bar panel
                                // exists and is visible. Every other case opens the team users
                                // route with the session id as "account".
                                if (messageActivity.messageFragment.notifyBarPanel!=null&&messageActivity.messageFragment.notifyBarPanel.getVisibility() == View.VISIBLE){
                                    messageActivity.messageFragment.initSession();
                                }else {
                                    ARouter.getInstance().build("/app/VidyoTeamUsersActivity")
                                            .withString("account",sessionId)
                                            .navigation((Activity) context );
                                }
                            }else {
                                ARouter.getInstance().build("/app/VidyoTeamUsersActivity")
                                        .withString("account",sessionId)
                                        .navigation((Activity) context );
                            }
                        }else {
                            ARouter.getInstance().build("/app/VidyoTeamUsersActivity")
                                    .withString("account",sessionId)
                                    .navigation((Activity) context );
                        }
                    }
                });
                utils.request();
            }
        }
    }

    @Override
    protected void onPicked(File file) {
        // A picked image is sent as an image message named after its file.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }


    @Override
    protected void onPickedVideo(File file, long duration, int width, int height) {

    }

    // type 2 starts a video call, any other value a voice call
    final void startCall(int type) {
        if (sessionId!=null){
            // Only the session's peer is fetched, and only the first returned entry is used.
            List<String> accounts = new ArrayList<>();
            accounts.add(sessionId);
            UcSTARSDKClient.getService(UserService.class)
                    .fetchUserInfo(accounts)
                    .setCallback(new RequestCallbackWrapper<List<IxteRoUserInfo>>() {
                        @Override
                        public void onResult(int i, List<IxteRoUserInfo> ixteRoUserInfos, Throwable throwable) {
                            // The call stops without notice if the result is null or empty, if its
                            // first entry is null, or if that entry has no extension map. The
                            // result code and throwable are not examined.
                            if (ixteRoUserInfos!=null&&ixteRoUserInfos.size()>0){
                                IxteRoUserInfo info = ixteRoUserInfos.get(0);
                                if (info!=null&&info.getExtensionMap()!=null){
                                    startCallWithUser(info,type);
                                }
                            }

                        }
                    });
        }
    }

    private void startCallWithUser(IxteRoUserInfo info, int type) {
        // The call is abandoned when the "user_sig" value is empty.
        String sig =  SPUtils.getInstance().getString("user_sig");
        if (StringUtils.isEmpty(sig)){
            return;
        }

        String userId = info.getAccount();
        // When the name is empty, the account is used instead. The same rule sets the
        // caller's own name below.
        String name = StringUtils.isEmpty(info.getName())?info.getAccount():info.getName();
        // The avatar URL is built from the peer's account, not read from the fetched info.
        String avatar = new AvatarLoader().buildAvatarUrl(info.getAccount());

        // The peer's id, name, avatar and account go to autoLogin with the stored signature. The
        // call screen opens only from the success callback.
        ProfileManager.getInstance().autoLogin(userId, name, avatar, info.getAccount(),sig, new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                UserInfo selfInfo = new UserInfo();
                // The caller's own details come from the user-info cache for AppConfig's account.
                // current is used without a null check, so that cache entry must exist.
                UserInfoProvider.UserInfo current = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
                selfInfo.userId = current.getAccount();
                selfInfo.userAvatar = new AvatarLoader().buildAvatarUrl(selfInfo.userId);
                selfInfo.userName = StringUtils.isEmpty(current.getName())?selfInfo.userId:current.getName();
                LogUtils.a("selfInfo ==> userId : "+selfInfo.userId+" userAvatar: "+selfInfo.userAvatar+" userName + "+selfInfo.userName);
                List<UserInfo> userList = new ArrayList<>();
                UserInfo userInfo = new UserInfo();
                userInfo.userId = userId;
                userInfo.userAvatar = avatar;
                userInfo.userName = name;
                LogUtils.a("callUserInfo ==> userId : "+userInfo.userId+" userAvatar: "+userInfo.userAvatar+" userName + "+userInfo.userName);
                // userList always holds exactly one entry, the peer, which makes every call
                // one-to-one.
                userList.add(userInfo);
                // Type 1 from the audio listener, or any other value besides 2, falls through to
                // the audio call screen.
                if (2 == type) {
                    TRTCVideoCallActivity.startCallSomeone(context,  selfInfo, userList);
                }else {
                    TRTCAudioCallActivity.startCallSomeone(context,  selfInfo, userList);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A login failure is logged and then shown in a short toast that carries the
                // callback's message.
                LogUtils.a("onFailed  code : "+code+" msg : "+msg );
                GlobalToastUtils.showNormalShort("呼叫失败 ："+msg);
            }
        });

    }
}
