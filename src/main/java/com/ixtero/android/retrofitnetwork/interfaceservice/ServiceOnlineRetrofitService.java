/*
 * Agent-side calls for an online service desk: listing queues and waiting customers, then taking,
 * starting, stopping, transferring and sharing sessions. Every session-changing call returns
 * SessionResponse, so callers can share one result handler.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.SessionResponse;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All paths use the /v2 prefix, unlike the /v1 paths of the other interfaces. AgentOperateReq is
 * the body for takeQueuingCustomer, transfer, invite, quitSession and takeChatingCustomer.
 * AgentCooperateReq is the body for transferApply and inviteApply. A field change in either type
 * therefore alters every request built from it. Each Call stays unsent until execute() or
 * enqueue() and can run once.
 */
public interface ServiceOnlineRetrofitService {
    //获取服务器队列列表
    @POST("/v2/uccall/imservice/fetchqueues")
    Call<FetchQueuesRes> fetchQueue(@Body FetchQueuesReq fetchQueuesReq);

    //查询队列中的访客
    @POST("/v2/uccall/imservice/fetchqueuingcustomers")
    Call<FetchQueuingCustomersRes> fetchQueuingCustomers(@Body FetchQueuingCustomersReq fetchQueuingCustomersReq);

    //接进等待访客
    @POST("/v2/uccall/imservice/takequeuingcustomer")
    Call<SessionResponse> takeQueuingCustomer(@Body AgentOperateReq agentOperateReq);

    //开启会话
    @POST("/v2/uccall/imservice/startsession")
    Call<SessionResponse> startSession(@Body StartSessionReq startSessionReq);

    //结束会话（坐席关闭）
    @POST("/v2/uccall/imservice/stopsession")
    Call<SessionResponse> stopSession(@Body StopSessionReq stopSessionReq);

    //转接（坐席转接访客）
    @POST("/v2/uccall/imservice/transfer")
    Call<SessionResponse> transfer(@Body AgentOperateReq agentOperateReq);

    //邀请协助（坐席间邀请）
    @POST("/v2/uccall/imservice/invite")
    Call<SessionResponse> invite(@Body AgentOperateReq agentOperateReq);

    //转接申请（坐席协助时，申请其它坐席转接）
    @POST("/v2/uccall/imservice/transferapply")
    Call<SessionResponse> transferApply(@Body AgentCooperateReq agentCooperateReq);

    //邀请申请（坐席协助时，申请其它坐席协助）
    @POST("/v2/uccall/imservice/inviteapply")
    Call<SessionResponse> inviteApply(@Body AgentCooperateReq agentCooperateReq);

    //协助退出（坐席协助时，自己退出）
    @POST("/v2/uccall/imservice/quit")
    Call<SessionResponse> quitSession(@Body AgentOperateReq agentOperateReq);

    //强制接进接待中的会话
    @POST("/v2/uccall/imservice/takechatingcustomer")
    Call<SessionResponse> takeChatingCustomer(@Body AgentOperateReq agentOperateReq);

}
