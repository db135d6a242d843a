package com.ixtero.android.sdk.serviceonline;

import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.serviceonline.model.CooperateInfo;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

import java.util.List;

/**
 * 坐席相关操作服务
 */

public interface ServiceOnlineService {

    /**
     * 设置坐席状态
     * @param presence 在线，休息，签出，隐藏，免打扰
     * @param description  状态描述
     */
   void setSelfPresence(PresenceEnum presence , String description);

    /**
     * 获取坐席技能组
     */
    InvocationFuture<List<ServiceQueue>> fetchServiceQueueList();

    /**
     * 获取坐席技能组
     */
    List<ServiceQueue> fetchServiceQueueSyncList();

    /**
     * 获取排队中客户
     */
    InvocationFuture<FetchQueuingCustomersRes> fetchServiceCustomerQueueList(FetchQueuingCustomersReq fetchQueuingCustomersReq);

    /**
     * 接排队中的客户
     */
    InvocationFuture<SessionResponse> takeQueuingCustomer(AgentOperateReq agentOperateReq);

    /**
     * 转接接新服务，拉取排队中用户或者自动协调。
     */
    InvocationFuture<SessionResponse> takeChatingCustomer(AgentOperateReq agentOperateReq);

    /**
     * 坐席开启一个服务
     * @param code  服务技能组的code
     */
    InvocationFuture<SessionResponse> startServiceSession(String code, String type);

    /**
     * 坐席结束一个服务
     * @param sessionId 服务唯一id
     */
    InvocationFuture<SessionResponse> stopServiceSession(String sessionId);

    /**
     * 坐席退出服务
     * @param sessionId 服务唯一id
     */
    InvocationFuture<SessionResponse> quitServiceSession(String sessionId);

    /**
     * 转接客服申请
     */
    InvocationFuture<SessionResponse> transferAgentApply(CooperateInfo cooperateInfo);

    /**
     * 转接客服同意、拒绝回复
     */
    void transferAgentReply(CooperateNotifiction cooperateInfo , boolean agree);

    /**
     * 转接客服同意结束原坐席会话
     */
    InvocationFuture<SessionResponse> transferAgent(CooperateNotifiction cooperateInfo);


    /**
     * 协助客服申请
     */
    InvocationFuture<SessionResponse> inviteAgentApply(CooperateInfo cooperateInfo);

    /**
     * 协助客服同意、拒绝回复
     */
    void inviteAgentReply(CooperateNotifiction cooperateInfo , boolean agree);

    /**
     * 协助客服
     */
    InvocationFuture<SessionResponse> inviteAgent(CooperateNotifiction cooperateInfo);
}
