package com.ixtero.android.sdk.avchat;

import android.content.Context;

import com.ixtero.android.avchat.MyAVChatManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.avchat.constant.AVChatTimeOutEvent;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatCalleeAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatChannelInfo;
import com.ixtero.android.sdk.avchat.model.AVChatCommonEvent;
import com.ixtero.android.sdk.avchat.model.AVChatControlEvent;
import com.ixtero.android.sdk.avchat.model.AVChatData;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;
import com.ixtero.android.sdk.avchat.model.AVChatOnlineAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatOptionalConfig;
import com.ixtero.android.sdk.avchat.model.AVChatParameters;
import com.ixtero.android.sdk.avchat.model.AVChatVideoRender;

import java.util.List;

/**
 * Abstract API for one-to-one calls, rooms and device control. Methods taking AVChatCallback<Void>
 * can report only success or failure, since a Void result is always null.
 */
public abstract class AVChatManager {

    public static AVChatManager getInstance() {
        // Delegates to MyAVChatManager.get(). This class keeps no instance field of its own, so
        // whatever that call returns is handed back each time.
        return MyAVChatManager.get();
    }

    // << ----------- 音视频模块共有 ------------ << //

    /**
     * 设置属性
     *
     * @param key   属性的 key
     * @param value 属性值
     */
    public abstract void setParameter(String key, Object value);


    /**
     * 是否启用扬声器，在通话过程中请不要关闭扬声器。
     * 会导致采集的音量非常低。
     *
     * @param enable true 为启用
     **/
    public abstract void setSpeaker(boolean enable);


    /**
     * 返回扬声器是否在工作
     *
     * @return true：开启；false：关闭
     */
    public abstract boolean speakerEnabled();

    /**
     * 是否关闭本地音频
     *
     * @param mute true 开启主播静音
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 本地音频是否为静音状态
     */
    public abstract boolean isLocalAudioMuted();

    /**
     * 是否关闭某个对方成员的音频
     *
     * @param account 对方成员的id
     * @param mute    true 关闭对方成员的音频，不再拉流
     */
    public abstract void muteRemoteAudio(String account, boolean mute);

    /**
     * 获取某个对方成员音频是否为静音状态
     *
     * @param account 该成员的id
     * @return true 其音频为关闭状态，不再拉流
     */
    public abstract boolean isRemoteAudioMuted(String account);

    /**
     * 是否关闭本地视频
     *
     * @param mute true 关闭本地视频
     */
    public abstract void muteLocalVideo(boolean mute);

    /**
     * 本地视频是否为关闭状态
     */
    public abstract boolean isLocalVideoMuted();

    /**
     * 某个对方成员是否关闭视频
     *
     * @param account 该成员的id
     * @param mute    true 关闭对方成员的视频
     */
    public abstract void muteRemoteVideo(String account, boolean mute);

    /**
     * 获取某个对方成员是否关闭视频
     *
     * @param account 该成员的id
     * @return true 其视频为关闭状态
     */
    public abstract boolean isRemoteVideoMuted(String account);

    /**
     * 在room频道设置是否为主播或观众
     *
     * @param audience true 该成员是观众
     * @return true: 切换成功，false： 切换失败
     */
    public abstract boolean enableAudienceRole(boolean audience);

    /**
     * @return true 表示该成员当前角色为观众；false: 当前角色为主播
     */
    public abstract boolean isAudienceRole();

    /**
     * 开始直播此路音频视频流
     *
     * @return true: 开始直播成功，false: 开始直播失败
     */
    public abstract boolean startLive();

    /**
     * 停止直播此路音频视频流
     *
     * @return true: 停止直播成功，false: 停止直播失败
     */
    public abstract boolean stopLive();

    /**
     * 是否开启本地录制
     *
     * @return true 已开启
     */
    public abstract boolean isLocalRecording();

    /**
     * 开始本地录制
     *
     * @return true 启动操作已成功开始
     */
    public abstract boolean startLocalRecord();

    /**
     * 停止本地录制
     *
     * @return true 录制正在停止
     */
    public abstract boolean stopLocalRecord();

    /**
     * 音视频全局参数设置
     *
     * @param parameters 音视频参数配置
     */
    public abstract void setParameters(AVChatParameters parameters);


    /**
     * 获取音视频参数
     *
     * @param parameters 音视频参数
     * @return 音视频参数配置
     */
    public abstract AVChatParameters getParameters(AVChatParameters parameters);


    // << ----------- 音视频模块点对点功能 ------------ << //

    /**
     * 主叫方拨打网络通话
     *
     * @param account      对方账号
     * @param callType     音视频模式，视频或者仅音频
     * @param config       可选配置
     * @param notifyOption 推送消息配置
     * @param callback     结果回调
     */
    public abstract void call(String account, AVChatType callType, AVChatOptionalConfig config, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback);


    /**
     * 接听音视频通话
     *
     * @param config   可选配置
     * @param callback 结果回调
     */
    public abstract void accept(AVChatOptionalConfig config, AVChatCallback<Void> callback);

    /**
     * 挂断通话
     *
     * @param callback 结果回调
     */
    public abstract void hangUp(AVChatCallback<Void> callback);

    /**
     * 请求切换到音频模式
     *
     * @param callback 结果回调
     */
    public abstract void requestSwitchToAudio(AVChatCallback<Void> callback);

    /**
     * 请求切换到视频通话模式
     *
     * @param callback 结果回调
     */
    public abstract void requestSwitchToVideo(AVChatCallback<Void> callback);

    /**
     * 同意切换到视频通话模式
     *
     * @param accept   true: 同意视频切换请求; false: 拒绝视频切换请求
     * @param callback 结果回调
     */
    public abstract void ackSwitchToVideo(boolean accept, AVChatCallback<Void> callback);

    /**
     * 注册音视频管理状态的监听器
     *
     * @param avChatStateObserver 状态监听器
     * @param register            true: 注册; false: 注销
     */
    public abstract void observeAVChatState(AVChatStateObserver avChatStateObserver,
                                            boolean register);

    /**
     * 注册通话发起方收到响应的监听观察者，包括同意，拒绝，打到对方在线的设备上的响应
     *
     * @param notification 注册同意，拒绝，打到对方在线的设备上的响应监听观察者{@link Observer< AVChatCalleeAckEvent >}
     * @param register     true: 注册; false: 注销
     */
    public abstract void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> notification,
                                                      boolean register);

    /**
     * 注册通话呼叫方收到超时的监听观察者
     *
     * @param callTimeout 超时事件的监听观察者 参见{@link Observer< AVChatTimeOutEvent >}
     * @param register    true: 注册; false: 注销
     */
    public abstract void observeTimeoutNotification(Observer<AVChatTimeOutEvent> callTimeout,
                                                    boolean register);

    /**
     * 注册通话被叫方本地电话中断的监听观察者
     *
     * @param autoHangUp 本地电话中断的监听观察者
     * @param register   true: 注册; false: 注销
     */
    public abstract void observeAutoHangUpForLocalPhone(Observer<Integer> autoHangUp,
                                                        boolean register);

    /**
     * 注册点对点音视频通话中远程挂断的监听观察者
     *
     * @param hangUp   远程挂断的监听观察者 参见{@link Observer< AVChatCommonEvent >}
     * @param register true: 注册; false: 注销
     */
    public abstract void observeHangUpNotification(Observer<AVChatCommonEvent> hangUp,
                                                   boolean register);

    /**
     * 注册通话呼叫方响应在线的监听观察者
     *
     * @param notification 音视频通话收到响应在线的监听观察者参见{@link Observer< AVChatOnlineAckEvent >}
     * @param register     true: 注册; false: 注销
     */
    public abstract void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> notification,
                                                      boolean register);

    /**
     * 注册监控音视频通话中收到对方控制命令的监听观察者
     *
     * @param notification 参见{@link Observer< AVChatControlEvent >}
     * @param register     true: 注册; false: 注销
     */
    public abstract void observeControlNotification(Observer<AVChatControlEvent> notification,
                                                    boolean register);


    /**
     * 注册监控收到的音视频呼叫
     *
     * @param incomingCall 收到的音视频呼叫,参见{@link Observer< AVChatData >}
     * @param register     true: 注册; false: 注销
     */
    public abstract void observeIncomingCall(Observer<AVChatData> incomingCall,
                                             boolean register);


    // << ---------- 音视频模块多人功能 ---------- << //

    /**
     * 创建房间
     *
     * @param roomName  设置的房间名称
     * @param extension 扩展字段
     * @param callback  结果回调
     */
    public abstract void createRoom(String roomName, String extension,
                                    AVChatCallback<AVChatChannelInfo> callback);

    /**
     * 加入房间
     *
     * @param roomName 来自于createRoom中回调的，或通知中已获得的房间名称
     * @param callType 音视频模式，视频或者仅音频
     * @param config   可选配置
     * @param callback 结果回调
     */
    public abstract void joinRoom(String roomName, AVChatType callType, AVChatOptionalConfig config,
                                  AVChatCallback<AVChatData> callback);

    /**
     * 离开房间
     *
     * @param callback 结果回调
     */
    public abstract void leaveRoom(AVChatCallback<Void> callback);


    // << ----------- 音视频模块设备操作 ------------ << //

    /**
     * 设置视频显示
     *
     * @param account 要显示的对方成员或自己的id
     * @param render  要显示视频的render{@link AVChatVideoRender}
     * @param zOrderOnTop true:置顶，
     * @param zOrder  视频的zorder
     * @return true 调用成功
     */
    public abstract boolean setupVideoRender(String account, AVChatVideoRender render,
                                             boolean zOrderOnTop, int zOrder);

    /**
     * 是否支持多摄像头
     *
     * @return true 支持多摄像头
     */
    public abstract boolean hasMultipleCameras();


    /**
     * 截取视频通话过程中的屏幕截图
     *
     * @param account 要截屏的视频流的成员id
     * @return true 启动操作已成功开始
     */
    public abstract boolean takeSnapshot(String account);

    /**
     * 通话过程中，切换前置或后置摄像头
     */
    public abstract void switchCamera();

    /**
     * 开始播放音频文件
     *
     * @param file     录音文件路径
     * @param sendDir  是否发送 true发送
     * @param playDir  是否播放 true播放
     * @param cycIndex 播放文件的次数
     * @param sendVol  音量
     * @return true 表示启动操作已成功开始，否则为false
     */
    public abstract boolean startAudioMixing(String file, boolean sendDir, boolean playDir,
                                             int cycIndex, float sendVol);

    /**
     * 停止播放音频文件
     *
     * @return true 表示操作成功，否则为false
     */
    public abstract boolean stopAudioMixing();

    /**
     * 暂停播放音频文件
     *
     * @return true 表示操作成功，否则为false
     */
    public abstract boolean pauseAudioMixing();

    /**
     * 继续播放音频文件
     *
     * @return true 表示操作成功，否则为false
     */
    public abstract boolean resumeAudioMixing();


    /**
     * 检查所需的权限
     *
     * @param context 上下文
     * @return 当前所缺少的权限
     */
    public static List<String> checkPermission(Context context) {
        return null;
    }

}
