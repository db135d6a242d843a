/*
 * Runs the agent-side online-service operations: listing queues and queued customers, starting,
 * stopping and quitting sessions, taking customers, and inviting or transferring to another agent.
 * Most methods take an InvocationTx from the inherited TransactionHolder, build a request entity
 * and pass it with a Retrofit Callback to the provider from ServiceRegistry; the callback later
 * completes that transaction with code 200 and a result, or with -1 or an exception. Every method
 * typed to return an InvocationFuture returns null, so results travel only through the
 * transaction. The reply methods and setSelfPresence send through BizDispatcher instead, and
 * fetchServiceQueueSyncList returns directly.
 */
package com.ixtero.android.serviceonline;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.CooperateInfo;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.request.InviteAgentReplyReq;
import com.ixtero.android.serviceonline.request.ServiceOnlinePresenceReq;
import com.ixtero.android.serviceonline.request.TransferAgentReplyReq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no fields of its own; each call gets its transaction from the inherited getInvocationTx,
 * and the account, provider and dispatcher all come from static accessors on SDKGlobal,
 * ServiceRegistry and BizDispatcher.
 */
public class ServiceOnlineServiceImpl extends TransactionHolder implements ServiceOnlineService {
    /**
     * Passes the caller's request through unchanged and completes the transaction with the raw
     * FetchQueuingCustomersRes, not a converted SDK model.
     */
    @Override
    public InvocationFuture<FetchQueuingCustomersRes> fetchServiceCustomerQueueList(FetchQueuingCustomersReq fetchQueuingCustomersReq) {
        // Captured as a final local before the asynchronous call so the callback, which runs after
        // this method has returned, completes this same transaction.
        final InvocationTx invocationTx = getInvocationTx();
        ServiceRegistry.getServiceOnlineProvider().fetchQueuingCustomers(fetchQueuingCustomersReq, new Callback<FetchQueuingCustomersRes>() {
            @Override
            public void onFailure(Call<FetchQueuingCustomersRes> call, Throwable throwable) {
                // On a transport failure the stack trace is printed and the throwable is attached
                // with withExc, so the caller sees an exception rather than result code -1.
                throwable.printStackTrace();
                invocationTx.withExc(throwable).processResult();
            }

            @Override
            public void onResponse(Call<FetchQueuingCustomersRes> call, Response<FetchQueuingCustomersRes> response) {
                // A missing response, a missing body or any error body counts as failure with code
                // -1 and no result; the return keeps the success path below from calling
                // processResult a second time.
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                FetchQueuingCustomersRes fetchQueuingCustomersRes = response.body();
                // Success is reported as 200 whatever the HTTP status was, since only the body and
                // error body are checked.
                invocationTx.setResultCode(200).setResult(fetchQueuingCustomersRes).processResult();
            }
        });
        // The outcome reaches the caller only when one of the callbacks above calls processResult
        // on the captured transaction.
        return null;
    }

    /**
     * Builds a FetchQueuesReq whose domain is set to the empty string and, on success, converts
     * each network ServiceQueue entity into the SDK ServiceQueue model through
     * ServiceQueueImpl.fromPropsProto.
     */
    @Override
    public InvocationFuture<List<ServiceQueue>> fetchServiceQueueList() {
        final InvocationTx invocationTx = getInvocationTx();
        FetchQueuesReq fetchQueuesReq = new FetchQueuesReq();
        fetchQueuesReq.setDomain("");
        ServiceRegistry.getServiceOnlineProvider().fetchQueue(fetchQueuesReq, new Callback<FetchQueuesRes>() {
            @Override
            public void onFailure(Call<FetchQueuesRes> call, Throwable throwable) {
                throwable.printStackTrace();
                invocationTx.withExc(throwable).processResult();
            }

            @Override
            public void onResponse(Call<FetchQueuesRes> call, Response<FetchQueuesRes> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                // body() is read again here; the check above guarantees it is not null.
                List<com.ixtero.android.retrofitnetwork.entity.ServiceQueue> queue = response.body().getQueue();
                ArrayList queues = new ArrayList();
                // A null queue list still succeeds with code 200 and an empty list. Conversion
                // keeps the server's order: entities [q1, q2] become [fromPropsProto(q1),
                // fromPropsProto(q2)].
                if (queue != null) {
                    Iterator<com.ixtero.android.retrofitnetwork.entity.ServiceQueue> it = queue.iterator();
                    while (it.hasNext()) {
                        queues.add(ServiceQueueImpl.fromPropsProto(it.next()));
                    }
                }
                invocationTx.setResultCode(200).setResult(queues).processResult();
            }
        });
        return null;
    }

    /**
     * Same request and conversion as fetchServiceQueueList, but the result comes back directly
     * from fetchQueueSync with no callback or transaction. Returns null when the provider returns
     * null, and an empty list when the response carries no queue list.
     */
    @Override
    public List<ServiceQueue> fetchServiceQueueSyncList() {
        FetchQueuesReq fetchQueuesReq = new FetchQueuesReq();
        fetchQueuesReq.setDomain("");
        FetchQueuesRes queuesRes = ServiceRegistry.getServiceOnlineProvider().fetchQueueSync(fetchQueuesReq);
        if (queuesRes == null) {
            return null;
        }
        List<com.ixtero.android.retrofitnetwork.entity.ServiceQueue> queue = queuesRes.getQueue();
        List<ServiceQueue> queues = new ArrayList();
        if (queue != null) {
            for (com.ixtero.android.retrofitnetwork.entity.ServiceQueue queueEntity : queue) {
                queues.add(ServiceQueueImpl.fromPropsProto(queueEntity));
            }
        }
        return queues;
    }

    /**
     * Copies five fields of the notification into an AgentOperateReq; customerNick, fromNick and
     * resultCode are not sent. A null argument throws NullPointerException before any request is
     * made. On success the network SessionResponse is converted by
     * SessionResponseImpl.newSessionResponse and becomes the transaction's result.
     */
    @Override
    public InvocationFuture<SessionResponse> inviteAgent(CooperateNotifiction cooperateNotifiction) {
        final InvocationTx invocationTx = getInvocationTx();
        AgentOperateReq agentOperateReq = new AgentOperateReq();
        agentOperateReq.setToUsername(cooperateNotifiction.getToUsername());
        agentOperateReq.setCustomer(cooperateNotifiction.getCustomer());
        agentOperateReq.setSessionId(cooperateNotifiction.getSessionId());
        agentOperateReq.setFromUsername(cooperateNotifiction.getFromUsername());
        agentOperateReq.setMsg(cooperateNotifiction.getMsg());
        ServiceRegistry.getServiceOnlineProvider().invite(agentOperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                // Unlike the fetch methods, a transport failure here sets code -1 and stores the
                // throwable as the result instead of using withExc, so callers find the error in
                // the result.
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                // The check above has already returned for a null body, so newSessionResponse
                // always receives a non-null entity here.
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Sends only the target username, session id and message from the CooperateInfo through
     * inviteApply; responses and failures are handled as in inviteAgent.
     */
    @Override
    public InvocationFuture<SessionResponse> inviteAgentApply(CooperateInfo cooperateInfo) {
        final InvocationTx invocationTx = getInvocationTx();
        AgentCooperateReq agentCooperateReq = new AgentCooperateReq();
        agentCooperateReq.setToUsername(cooperateInfo.getToUsername());
        agentCooperateReq.setSessionId(cooperateInfo.getSessionId());
        agentCooperateReq.setMsg(cooperateInfo.getMsg());
        ServiceRegistry.getServiceOnlineProvider().inviteApply(agentCooperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Builds a reply that reverses the direction of the incoming notification: its sender becomes
     * the target, and the current account becomes the sender, with its nick looked up in
     * SenderNickCache. For example, a notification from agent a to current account b yields a
     * reply with fromUsername b and toUsername a. The incoming toUsername and msg are not copied
     * into the reply.
     */
    @Override
    public void inviteAgentReply(CooperateNotifiction cooperateNotifiction, boolean agree) {
        InviteAgentReplyReq inviteAgentReplyReq = new InviteAgentReplyReq();
        CooperateNotifictionImpl cooperateNotifictionImpl = new CooperateNotifictionImpl();
        cooperateNotifictionImpl.setToUsername(cooperateNotifiction.getFromUsername());
        cooperateNotifictionImpl.setCustomer(cooperateNotifiction.getCustomer());
        cooperateNotifictionImpl.setCustomerNick(cooperateNotifiction.getCustomerNick());
        cooperateNotifictionImpl.setFromUsername(SDKGlobal.currAccount());
        cooperateNotifictionImpl.setFromNick(SenderNickCache.get().getNick(SDKGlobal.currAccount()));
        // Agreement is stored as result code 1 and refusal as 0, which CooperateNotifictionImpl
        // maps to property tag 5.
        cooperateNotifictionImpl.setResultCode(agree ? 1 : 0);
        cooperateNotifictionImpl.setSessionId(cooperateNotifiction.getSessionId());
        inviteAgentReplyReq.setNotification(cooperateNotifictionImpl);
        // Sent through BizDispatcher with no transaction, so the caller gets no result or
        // failure report.
        BizDispatcher.getInstance().send(inviteAgentReplyReq);
    }

    /**
     * Quits the given session as the current account, which is placed in the request's toUsername
     * field; no fromUsername or customer is set. Failures are reported as in inviteAgent, with -1
     * and the throwable as the result.
     */
    @Override
    public InvocationFuture<SessionResponse> quitServiceSession(String sessionId) {
        final InvocationTx invocationTx = getInvocationTx();
        AgentOperateReq agentOperateReq = new AgentOperateReq();
        agentOperateReq.setToUsername(SDKGlobal.currAccount());
        agentOperateReq.setSessionId(sessionId);
        ServiceRegistry.getServiceOnlineProvider().quitSession(agentOperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Sends the current account, the enum's getValue() and the description through BizDispatcher
     * with no transaction, so no result reaches the caller; a null presenceEnum throws
     * NullPointerException at getValue.
     */
    @Override
    public void setSelfPresence(PresenceEnum presenceEnum, String desc) {
        BizDispatcher.getInstance().send(new ServiceOnlinePresenceReq(SDKGlobal.currAccount(), presenceEnum.getValue(), desc));
    }

    /**
     * Starts a session for the current account with the user type fixed at 0 and the caller's
     * service and session ids. Its failure path prints the stack trace and uses withExc, as the
     * fetch methods do.
     */
    @Override
    public InvocationFuture<SessionResponse> startServiceSession(String serviceId, String sessionId) {
        final InvocationTx invocationTx = getInvocationTx();
        StartSessionReq startSessionReq = new StartSessionReq();
        startSessionReq.setUsername(SDKGlobal.currAccount());
        startSessionReq.setUserType(0);
        startSessionReq.setServiceId(serviceId);
        startSessionReq.setSessionId(sessionId);
        ServiceRegistry.getServiceOnlineProvider().startSession(startSessionReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                invocationTx.withExc(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Stops the given session for the current account. Its failure path uses withExc but, unlike
     * startServiceSession, does not print the stack trace.
     */
    @Override
    public InvocationFuture<SessionResponse> stopServiceSession(String sessionId) {
        final InvocationTx invocationTx = getInvocationTx();
        StopSessionReq stopSessionReq = new StopSessionReq();
        stopSessionReq.setSessionId(sessionId);
        stopSessionReq.setUsername(SDKGlobal.currAccount());
        ServiceRegistry.getServiceOnlineProvider().stopSession(stopSessionReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.withExc(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Forwards the caller-built AgentOperateReq unchanged, so the caller must fill in whatever
     * fields the provider needs; results and failures are reported as in inviteAgent.
     */
    @Override
    public InvocationFuture<SessionResponse> takeChatingCustomer(AgentOperateReq agentOperateReq) {
        final InvocationTx invocationTx = getInvocationTx();
        ServiceRegistry.getServiceOnlineProvider().takeChatingCustomer(agentOperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Same flow as takeChatingCustomer, but through the provider's takeQueuingCustomer call.
     */
    @Override
    public InvocationFuture<SessionResponse> takeQueuingCustomer(AgentOperateReq agentOperateReq) {
        final InvocationTx invocationTx = getInvocationTx();
        ServiceRegistry.getServiceOnlineProvider().takeQueuingCustomer(agentOperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Builds the same AgentOperateReq as inviteAgent from the same five notification fields, but
     * sends it with the provider's transfer call; responses and failures are handled as in
     * inviteAgent.
     */
    @Override
    public InvocationFuture<SessionResponse> transferAgent(CooperateNotifiction cooperateNotifiction) {
        final InvocationTx invocationTx = getInvocationTx();
        AgentOperateReq agentOperateReq = new AgentOperateReq();
        agentOperateReq.setToUsername(cooperateNotifiction.getToUsername());
        agentOperateReq.setCustomer(cooperateNotifiction.getCustomer());
        agentOperateReq.setSessionId(cooperateNotifiction.getSessionId());
        agentOperateReq.setFromUsername(cooperateNotifiction.getFromUsername());
        agentOperateReq.setMsg(cooperateNotifiction.getMsg());
        ServiceRegistry.getServiceOnlineProvider().transfer(agentOperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Counterpart of inviteAgentApply through transferApply, sending only the target username,
     * session id and message.
     */
    @Override
    public InvocationFuture<SessionResponse> transferAgentApply(CooperateInfo cooperateInfo) {
        final InvocationTx invocationTx = getInvocationTx();
        AgentCooperateReq agentCooperateReq = new AgentCooperateReq();
        agentCooperateReq.setToUsername(cooperateInfo.getToUsername());
        agentCooperateReq.setSessionId(cooperateInfo.getSessionId());
        agentCooperateReq.setMsg(cooperateInfo.getMsg());
        ServiceRegistry.getServiceOnlineProvider().transferApply(agentCooperateReq, new Callback<com.ixtero.android.retrofitnetwork.entity.SessionResponse>() {
            @Override
            public void onFailure(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Throwable throwable) {
                invocationTx.setResultCode(-1).setResult(throwable).processResult();
            }

            @Override
            public void onResponse(Call<com.ixtero.android.retrofitnetwork.entity.SessionResponse> call, Response<com.ixtero.android.retrofitnetwork.entity.SessionResponse> response) {
                if (response == null || response.body() == null || response.errorBody() != null) {
                    invocationTx.setResultCode(-1).processResult();
                    return;
                }
                SessionResponse newSessionResponse = SessionResponseImpl.newSessionResponse(response.body());
                invocationTx.setResultCode(200).setResult(newSessionResponse).processResult();
            }
        });
        return null;
    }

    /**
     * Builds the reply exactly as inviteAgentReply does (sender and target swapped, 1 for agree, 0
     * for refuse) but wraps it in a TransferAgentReplyReq. Like that method it sends through
     * BizDispatcher with no transaction, so no result or failure reaches the caller.
     */
    @Override
    public void transferAgentReply(CooperateNotifiction cooperateNotifiction, boolean agree) {
        TransferAgentReplyReq transferAgentReplyReq = new TransferAgentReplyReq();
        CooperateNotifictionImpl cooperateNotifictionImpl = new CooperateNotifictionImpl();
        cooperateNotifictionImpl.setToUsername(cooperateNotifiction.getFromUsername());
        cooperateNotifictionImpl.setCustomer(cooperateNotifiction.getCustomer());
        cooperateNotifictionImpl.setCustomerNick(cooperateNotifiction.getCustomerNick());
        cooperateNotifictionImpl.setFromUsername(SDKGlobal.currAccount());
        cooperateNotifictionImpl.setFromNick(SenderNickCache.get().getNick(SDKGlobal.currAccount()));
        cooperateNotifictionImpl.setResultCode(agree ? 1 : 0);
        cooperateNotifictionImpl.setSessionId(cooperateNotifiction.getSessionId());
        transferAgentReplyReq.setNotification(cooperateNotifictionImpl);
        BizDispatcher.getInstance().send(transferAgentReplyReq);
    }
}
