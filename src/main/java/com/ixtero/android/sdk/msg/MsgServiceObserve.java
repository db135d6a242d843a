package com.ixtero.android.sdk.msg;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息的观察者
 */
@AObserve
public interface MsgServiceObserve {

    /**
     * 观察收到的新消息
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /**
     * 观察消息状态的变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /**
     * 观察最近会话的变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /**
     * 观察最近会话的删除
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);

    /**
     * 观察附件传输进度
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register);

    /**
     * 观察已读回执
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /**
     * 观察消息的删除
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeDeleteMessage(Observer<List<IMMessage>> observer, boolean register);

    /**
     * 观察消息的撤回
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeRevokeMessage(Observer<IMMessage> observer, boolean register);
}
