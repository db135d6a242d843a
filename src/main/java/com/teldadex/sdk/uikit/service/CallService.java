/*
 * Keeps the IM and calling SDKs signed in while the service runs. start() stores the user in a
 * static field and starts the service only if it is not already running. onStartCommand then
 * initializes the IM SDK in the main process and logs in; only after that login succeeds, and only
 * if the service is still alive, does it set up offline push and log the calling and meeting
 * components in. The shared callingDelegate forwards incoming call invites to subscribers over
 * RxBus. onDestroy reverses this: it ends and releases the calling instance, logs out of IM and
 * unregisters from RxBus.
 */
package com.teldadex.sdk.uikit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.liteav.ThirdPushTokenMgr;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.debug.ImSdkInfoVO;
import com.tencent.liteav.login.model.ProfileManager;
import com.tencent.liteav.login.model.UserModel;
import com.tencent.liteav.meeting.model.TRTCMeeting;
import com.tencent.liteav.meeting.model.TRTCMeetingCallback;
import com.tencent.liteav.trtccalling.model.TRTCCalling;
import com.tencent.liteav.trtccalling.model.TRTCCallingDelegate;

import java.util.List;
import java.util.Map;

/**
 * @description 配置相关初始化的Service
 */
public class CallService extends Service {

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    /**
     * Static so that start() can hand the user to the instance the system creates; onStartCommand
     * reads it, and a null value gives an empty user id.
     */
    public static UserInfo currentUserInfo;

    /**
     * Stays null until the IM login callback runs initTRTCCalling, which is why onDestroy checks
     * for null before tearing it down.
     */
    private TRTCCalling trtcCalling; // 入口实例

    /**
     * Written in onDestroy and read in the IM login callback, which can arrive after the service
     * is destroyed; volatile so that write is visible to whichever thread runs the callback.
     */
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.a("onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.a("onDestroy");
        destroyed = true;
        // Hang up, detach the delegate and then destroy, so the delegate gets no events during
        // teardown; the field is cleared afterwards.
        if (null != trtcCalling) {
            trtcCalling.hangup();
            trtcCalling.removeDelegate(callingDelegate);
            trtcCalling.destroy();
            callingDelegate = null;
        }
        // Logout runs even if the calling instance was never created, for example when the IM
        // login failed.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.a("logout onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.a("logout onError ==> code : " + code + " msg : " + desc);
            }
        });
        RxBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.a("onStartCommand");
        // The SDK is initialized only in the main process, but the login below runs in every
        // process that starts the service.
        if (SessionWrapper.isMainProcess(this)) {
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(3);
            V2TIMManager.getInstance().initSDK(this, SDK_APP_ID, config, new V2TIMSDKListener() {
                @Override
                public void onConnecting() {
                    // 正在连接到腾讯云的服务器
                    LogUtils.a("onConnecting");
                }

                @Override
                public void onConnectSuccess() {
                    // 已经成功连接到腾讯云服务器
                    LogUtils.a("onConnectSuccess");
                }

                @Override
                public void onConnectFailed(int code, String error) {
                    // 连接腾讯云服务器失败
                    LogUtils.a("onConnectFailed ==> code : " + code + " error : " + error);
                }
            });
        }
        String userId = currentUserInfo == null ? "" : currentUserInfo.userId;
        // The signature comes from the "user_sig" preference, while initTRTCCalling takes its
        // credentials from ProfileManager; both sources must refer to the same user.
        String userSig = SPUtils.getInstance().getString("user_sig");
        LogUtils.a("userId: " + userId);
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.a("登录成功");
                // Skips all setup when the login completes after onDestroy, so no calling instance
                // is created that nothing would release.
                if (destroyed) {
                    return;
                }
                // Push settings first, then calling, then meeting; all three run only after a
                // successful IM login.
                ThirdPushTokenMgr.getInstance().initTIMOfflinePushSettings();
                initTRTCCalling();
                initTRTCMeeting();
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.a("登录IM失败，所有功能不可用[" + i + "]" + s);
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context, UserInfo userInfo) {
        LogUtils.a("start");
        // When the service is already running, the call returns without updating currentUserInfo,
        // so a different user passed here is ignored until the service is destroyed.
        if (ServiceUtils.isServiceRunning(CallService.class)) {
            LogUtils.a("ServiceUtils.isServiceRunning(CallService.class)");
            return;
        }
        // Set before startService so onStartCommand reads this user and not an earlier one.
        currentUserInfo = userInfo;
        LogUtils.a("userInfo ==> userId : " + currentUserInfo.userId + " userAvatar: " + currentUserInfo.userAvatar + " userName + " + currentUserInfo.userName);
        context.startService(new Intent(context, CallService.class));
    }

    /**
     * Registered in initTRTCCalling and removed in onDestroy; every callback logs, and only
     * onInvited also notifies the rest of the app.
     */
    private TRTCCallingDelegate callingDelegate = new TRTCCallingDelegate() {
        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
            LogUtils.a("onInvited  ==> sponsor : " + sponsor + " isFromGroup: " + isFromGroup + " callType : " + callType);
            // Subscribers must register with the same "tencent_im_call_info" tag to receive the
            // sponsor, invitee list, group flag and call type.
            RxBus.getDefault().post(new ImSdkInfoVO(sponsor, userIdList, isFromGroup, callType), "tencent_im_call_info");
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
            LogUtils.a("onGroupCallInviteeListUpdate ==> userIdList : " + userIdList);
        }

        @Override
        public void onUserEnter(String userId) {
            LogUtils.a("onUserEnter ==> userId : " + userId);
        }

        @Override
        public void onUserLeave(String userId) {
            LogUtils.a("onUserLeave ==> userId : " + userId);
        }

        @Override
        public void onReject(String userId) {
            LogUtils.a("onReject ==> userId : " + userId);
        }

        @Override
        public void onNoResp(String userId) {
            LogUtils.a("onNoResp ==> userId : " + userId);
        }

        @Override
        public void onLineBusy(String userId) {
            LogUtils.a("onLineBusy ==> userId : " + userId);
        }

        @Override
        public void onCallingCancel() {
            LogUtils.a("onCallingCancel ==> ");
        }

        @Override
        public void onCallingTimeout() {
            LogUtils.a("onCallingTimeout ==> ");
        }

        @Override
        public void onCallEnd() {
            LogUtils.a("onCallEnd ==> ");
        }

        @Override
        public void onError(int errCode, String errMsg) {
            LogUtils.a("onError ==> code : " + errCode + " msg : " + errMsg);
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            LogUtils.a("onUserVoiceVolume ==> volumeMap : " + volumeMap);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
            LogUtils.a("onUserVideoAvailable ==> userId : " + userId + " isVideoAvailable : " + isVideoAvailable);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {
            LogUtils.a("onUserAudioAvailable ==> userId : " + userId + " isVideoAvailable : " + isVideoAvailable);
        }
    };

    /**
     * The login result is only logged, so a failed calling login leaves the delegate attached but
     * produces no call events.
     */
    private void initTRTCCalling() {
        trtcCalling = TRTCCalling.sharedInstance(this);
        trtcCalling.addDelegate(callingDelegate);

        String userId = ProfileManager.getInstance().getUserModel().userId;
        String userSig = ProfileManager.getInstance().getUserModel().userSig;
        LogUtils.a("initTRTCCallingData ==> userId : " + userId);
        trtcCalling.login(SDK_APP_ID, userId, userSig, new TRTCCalling.ActionCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.a("登录失败! code : " + code + "  msg : " + msg);
            }

            @Override
            public void onSuccess() {
                LogUtils.a("登录成功");
            }
        });
    }

    /**
     * The meeting login result is ignored; its callback body is empty.
     */
    private void initTRTCMeeting() {
        UserModel userModel = ProfileManager.getInstance().getUserModel();
        TRTCMeeting.sharedInstance(this).login(SDK_APP_ID, userModel.userId, userModel.userSig, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
            }
        });
    }
}
