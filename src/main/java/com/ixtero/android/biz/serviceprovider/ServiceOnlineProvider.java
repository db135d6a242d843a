/*
 * Declares the customer-service agent calls on the gateway: fetching queues and queued customers,
 * and session operations such as start, stop, quit, invite, transfer and taking a customer. Every
 * method but fetchQueueSync returns nothing and reports only through its callback.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.SessionResponse;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;

import retrofit2.Callback;

public interface ServiceOnlineProvider extends ApiGatewayServiceProvider {
       void fetchQueue(FetchQueuesReq fetchQueuesReq, Callback<FetchQueuesRes> callback);

       /**
        * The only call here that returns its reply directly, with no callback.
        */
       FetchQueuesRes fetchQueueSync(FetchQueuesReq fetchQueuesReq);

       void fetchQueuingCustomers(FetchQueuingCustomersReq fetchQueuingCustomersReq, Callback<FetchQueuingCustomersRes> callback);

       /**
        * invite and transfer take AgentOperateReq, while inviteApply and transferApply take
        * AgentCooperateReq; all four report a SessionResponse.
        */
       void invite(AgentOperateReq agentOperateReq, Callback<SessionResponse> callback);

       void inviteApply(AgentCooperateReq agentCooperateReq, Callback<SessionResponse> callback);

       /**
        * Shares AgentOperateReq with invite, transfer and both take calls, so the method called is
        * what sets the operation.
        */
       void quitSession(AgentOperateReq agentOperateReq, Callback<SessionResponse> callback);

       /**
        * Start and stop each take their own request type, unlike the agent operations, which share
        * one.
        */
       void startSession(StartSessionReq startSessionReq, Callback<SessionResponse> callback);

       void stopSession(StopSessionReq stopSessionReq, Callback<SessionResponse> callback);

       /**
        * takeChatingCustomer and takeQueuingCustomer take the same request and callback types; at
        * this interface only the method called differs.
        */
       void takeChatingCustomer(AgentOperateReq agentOperateReq, Callback<SessionResponse> callback);

       void takeQueuingCustomer(AgentOperateReq agentOperateReq, Callback<SessionResponse> callback);

       void transfer(AgentOperateReq agentOperateReq, Callback<SessionResponse> callback);

       void transferApply(AgentCooperateReq agentCooperateReq, Callback<SessionResponse> callback);
}
