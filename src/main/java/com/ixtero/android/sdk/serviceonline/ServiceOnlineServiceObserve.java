package com.ixtero.android.sdk.serviceonline;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;

/**
 * 坐席服务状态变更通知消息
 */
@AObserve
public interface ServiceOnlineServiceObserve {

    /**
     *收到评分保存状态通知
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeScoreSave(Observer<String> observer, boolean register);
    /**
     * 收到笔记保存状态通知
     */
    void observeNoteSave(Observer<String> observer, boolean register);

    /**
     *收到转接申请通知
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeTransferAgentApply(Observer<CooperateNotifiction> observer, boolean register);

    /**
     *收到转接应答通知
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeTransferAgentReply(Observer<CooperateNotifiction> observer, boolean register);
    /**
     *收到协助申请通知
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeInviteAgentApply(Observer<CooperateNotifiction> observer, boolean register);

    /**
     *收到协助应答通知
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeInviteAgentReply(Observer<CooperateNotifiction> observer, boolean register);


}
