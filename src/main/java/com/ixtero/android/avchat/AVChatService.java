package com.ixtero.android.avchat;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/**
 * Call signalling operations; each returns a future except the two void methods.
 */
public interface AVChatService {
    void queryUserAccountUidMapping(String roomname, List<Long> uids);

    /**
     * 呼叫
     * 
     * @param account 对方聊天帐号
     * @param type 对话类型：视音频
     * @param notifyOption 推送及附加信息
     * @return 带回执的请求Future, 可中断
     */
    AbortableFuture<AVChatDataImpl> call(String account, AVChatType type, AVChatNotifyOption notifyOption);

    /**
     * 被叫响应对方通话请求
     * 
     * @param data 对方请求的通知
     * @return 带回执的请求Future
     */
    InvocationFuture<Void> accept(AVChatDataImpl data);

    /**
     * 主动挂断通话
     * 
     * @param chatId 要挂断的通话chatId
     * @return 带回执的请求Future
     */
    InvocationFuture<Void> hangUp(long chatId);

    /**
     * 拒绝对方通话请求
     * 
     * @param data 对方请求的通知
     * @return 带回执的请求Future
     */
    InvocationFuture<Void> reject(AVChatDataImpl data);

    /**
     * iOS后台消息推送
     * 
     * @param data 通话数据
     * @return 带回执的请求Future
     */
    InvocationFuture<KeepCallingNotifyInfo> sendKeepCallingNotifyToIOS(AVChatDataImpl data);

    
    /**
     * 确认切换到视频
     */
    InvocationFuture<Void> ackSwitchToVideo(long chatId, AVChatControlCommand cmd);
    
    /**
     * 创建房间/频道
     */
    InvocationFuture<MyVChatChannelInfo> createChannelByName(String channelName, String roomName);

    /**
     * join the channel
     */
    AbortableFuture<AVChatDataImpl> joinChannelByName(String roomName, boolean bCached);
    
    void uploadNetDetectResult(String result);
}
