/*
 * Implements the message service over three stores: local rows through MessageDao, the IM link
 * through BizDispatcher requests, and the HTTP gateway through the message provider's Retrofit
 * callbacks. Methods that return a future return null and instead end the caller's invocation
 * transaction. Local work ends it at once; remote work ends it in the request or callback. Sending
 * first saves the message, marks it pending and updates its session, and only then leaves the
 * device. A file attachment that has no stream id is uploaded before the message is sent. The
 * clear time set by putClearTime hides older server history in pullMessageHistory.
 */
package com.ixtero.android.biz.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.message.IMMessageRequest;
import com.ixtero.android.biz.request.message.MessageBaseRequest;
import com.ixtero.android.biz.request.message.MessagePropsRequest;
import com.ixtero.android.biz.request.message.MessageRequestTask;
import com.ixtero.android.biz.request.message.MessageTeamRequest;
import com.ixtero.android.biz.request.message.SessionMessageRequest;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.retrofitnetwork.entity.MsgReadStatisticReq;
import okhttp3.ResponseBody;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.message.MessageStateManager;
import com.ixtero.android.message.RecentContactImpl;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.net.http.upload.UploadCallback;
import com.ixtero.android.net.http.upload.UploadManager;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchMessageReq;
import com.ixtero.android.retrofitnetwork.entity.IMMessageProto;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyRes;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息服务: messages go to the IM server through BizDispatcher (send sid 7 / cid 1, revoke 7/13,
 * receipt 7/11, delete 7/10, custom notification 7/7), history and recent sessions come from the
 * local database, server history from the API gateway.
 */
public class MsgServiceImpl extends TransactionHolder implements MsgService {

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl msg = (IMMessageImpl) message;
        msg.setStatus(MsgStatusEnum.sending);
        // A resend of a message that is already stored (local id not 0) only updates its row. Any
        // other case inserts the message, so a first send with resend true still creates the row.
        if (resend && MessageDao.readMsgId(msg.getUuid()) != 0) {
            MessageDao.updateMsgStatus(msg, null);
        } else {
            MessageDao.saveMsg(msg);
        }
        // The message is marked pending before any network work; the upload failure path below
        // removes the mark.
        MessageStateManager.getInstance().addPending(msg.getUuid());
        // Observers see the session updated with the sending message before the upload or send
        // starts.
        ObserverNotifier.notifyRecentContact(MessageHelper.toRecentContact(msg));
        if (msg.getAttachment() instanceof FileAttachment) {
            FileAttachment attachment = (FileAttachment) msg.getAttachment();
            // Only a file with no stream id and a local path is uploaded. A file that already has
            // a stream id, or has no path, is sent as it is.
            if (TextUtils.isEmpty(attachment.getStreamId()) && attachment.getPath() != null) {
                uploadAndSend(msg, attachment, getInvocationTx());
                // The transaction then ends either in the upload failure callback or in the send
                // that follows a completed upload.
                return null;
            }
        }
        send(msg, getInvocationTx());
        return null;
    }

    /**
     * The request carries the message's property map and uses the default time policy; its reply
     * ends the transaction tx.
     */
    private static void send(IMMessageImpl msg, InvocationTx tx) {
        MessageBaseRequest request = new MessageBaseRequest();
        request.setMsgProps(MessageFactory.toProps(msg));
        request.setTransaction(tx);
        BizDispatcher.getInstance().send(new MessageRequestTask(request, TimePolicy.DEFAULT_POLICY));
    }

    /**
     * A file not on the server yet goes up first; the message then carries its stream id (and the
     * address made of it). A failed upload fails the message.
     */
    private static void uploadAndSend(final IMMessageImpl msg, final FileAttachment attachment, final InvocationTx tx) {
        // The transferring state is shown to observers before the upload starts.
        msg.setAttachStatus(AttachStatusEnum.transferring);
        ObserverNotifier.notifyMsgStatus(msg);
        UploadManager.getInstance().upload(msg.getSessionId(), attachment.getPath(), attachment.getMD5(),
                attachment.getDisplayName(), tx, new UploadCallback() {
                    @Override
                    public void onUploadProgress(long total, long current) {
                        // The callback gives total then current, but the notifier takes current
                        // then total; the arguments are swapped here on purpose.
                        ObserverNotifier.notifyAttachmentProgress(msg.getUuid(), current, total);
                    }

                    @Override
                    public void onCompleted(String streamId) {
                        // The stream id and the URL made from it are set before the row is
                        // updated, so the stored attachment points to the uploaded file.
                        attachment.setStreamId(streamId);
                        attachment.setUrl(MessageFactory.fileUrl(streamId));
                        msg.setAttachStatus(AttachStatusEnum.transferred);
                        MessageDao.updateMsgStatus(msg, null);
                        ObserverNotifier.notifyMsgStatus(msg);
                        // The message itself goes out only after a successful upload, and it uses
                        // the caller's transaction.
                        send(msg, tx);
                    }

                    @Override
                    public void onResponseError(int code) {
                        // The message and its attachment are both marked failed, stored and shown
                        // to observers. The pending mark is then cleared, and the transaction ends
                        // with the server's code.
                        msg.setStatus(MsgStatusEnum.fail);
                        msg.setAttachStatus(AttachStatusEnum.fail);
                        MessageDao.updateMsgStatus(msg, null);
                        ObserverNotifier.notifyMsgStatus(msg);
                        MessageStateManager.getInstance().removePending(msg.getUuid());
                        tx.setResultCode(code).processResult();
                    }

                    @Override
                    public void onFailed() {
                        // A failed upload that has no server code is reported as 400.
                        onResponseError(400);
                    }
                });
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        // Stores the message and updates its session without sending anything. The receive notice
        // goes out only when notify is true, and the transaction always succeeds.
        IMMessageImpl msg = (IMMessageImpl) message;
        MessageDao.saveMsg(msg);
        ObserverNotifier.notifyRecentContact(MessageHelper.toRecentContact(msg));
        if (notify) {
            List<IMMessage> messages = new ArrayList<>(1);
            messages.add(msg);
            ObserverNotifier.notifyReceiveMessages(messages);
        }
        getInvocationTx().setSuccessResult(null).processResult();
        return null;
    }

    @Override
    public void saveMessageToLocalNotSaveMsg(IMMessage message, boolean notify) {
        // Only the recent-contact row is written; the message itself is not stored.
        RecentContactImpl recent = MessageHelper.toRecentContactWithUnread((IMMessageImpl) message);
        MessageDao.saveRecentContact(recent);
        if (notify) {
            ObserverNotifier.notifyRecentContact(recent);
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        MessageFactory.setChattingAccount(account, sessionType);
        // Entering a specific session clears its unread count. An empty account or
        // MSG_CHATTING_ACCOUNT_ALL only records the setting.
        if (!TextUtils.isEmpty(account) && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        IMMessageImpl msg = (IMMessageImpl) anchor;
        // An anchor that has a uuid but no local id gets its id looked up, so the query can start
        // from the stored row.
        if (msg.getMsgId() == 0 && !TextUtils.isEmpty(msg.getUuid())) {
            msg.setMsgId(MessageDao.readMsgId(msg.getUuid()));
        }
        List<IMMessage> messages = MessageDao.queryMessageList(msg, 0, direction, limit);
        // the query gives QUERY_OLD newest first and QUERY_NEW oldest first
        if (asc == (direction == QueryDirectionEnum.QUERY_OLD)) {
            // Example: QUERY_OLD with asc true reverses newest-first into oldest-first, and
            // QUERY_NEW with asc false reverses oldest-first into newest-first. The other two
            // cases already come in the wanted order.
            Collections.reverse(messages);
        }
        getInvocationTx().setSuccessResult(messages).processResult();
        return null;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, final boolean persist) {
        // The transaction is captured now, so that the callback, which runs later, ends this same
        // call's transaction.
        final InvocationTx tx = getInvocationTx();
        FetchMessageReq req = new FetchMessageReq();
        req.setUsername(SDKGlobal.currAccount());
        // The request asks for one session's history, starting at the anchor's time, with at most
        // limit messages.
        req.setSessionIds(Collections.singletonList(anchor.getSessionId()));
        req.setBeginTime(anchor.getTime());
        req.setLimit(limit);
        ServiceRegistry.getMessageProvider().fetchMessage(req, new Callback<ClientMessageSyncResProto.ClientMessageSyncRes>() {
            @Override
            public void onResponse(Call<ClientMessageSyncResProto.ClientMessageSyncRes> call, Response<ClientMessageSyncResProto.ClientMessageSyncRes> response) {
                // A missing body or missing message list ends the transaction with the HTTP status
                // code.
                if (response.body() == null || response.body().getMsgsList() == null) {
                    tx.setResultCode(response.code()).processResult();
                    return;
                }
                List<IMMessage> messages = new ArrayList<>();
                List<IMMessage> unsaved = new ArrayList<>();
                long clearTime = AuthSession.getClearTime();
                for (IMMessageProto.IMMessage m : response.body().getMsgsList()) {
                    IMMessageImpl msg = fromProto(m);
                    // Messages the factory cannot build are dropped, and so are messages at or
                    // before the clear time. With a clear time of 1000, a message at 1000 is
                    // skipped and one at 1001 is kept.
                    if (msg == null || msg.getTime() <= clearTime) {
                        continue;
                    }
                    messages.add(msg);
                    // With persist, only messages whose uuid has no local id yet are saved, so a
                    // stored copy is not inserted twice. Every message kept is returned either
                    // way.
                    if (persist && MessageDao.readMsgId(msg.getUuid()) == 0) {
                        unsaved.add(msg);
                    }
                }
                MessageDao.saveMsgs(unsaved);
                tx.setSuccessResult(messages).processResult();
            }

            @Override
            public void onFailure(Call<ClientMessageSyncResProto.ClientMessageSyncRes> call, Throwable t) {
                tx.withExc(t).processResult();
            }
        });
        return null;
    }

    @Override
    public void downloadAttachment(IMMessage message, boolean thumb) {
        MessageFactory.download((IMMessageImpl) message, thumb);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        // Local query only; the transaction succeeds with whatever MessageDao returns.
        getInvocationTx().setSuccessResult(MessageDao.findMsgs(type, anchor, limit)).processResult();
        return null;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        MessageDao.updateMsgStatus((IMMessageImpl) message, null);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        // A null or empty uuid list gives a new empty list without touching the database.
        return uuids == null || uuids.isEmpty() ? new ArrayList<IMMessage>() : MessageDao.findMsgsByIds(uuids);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        getInvocationTx().setSuccessResult(MessageDao.getAllRecentContact()).processResult();
        return null;
    }

    @Override
    public int getTotalUnreadCount() {
        return MessageDao.getTotalUnreadCount();
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent = MessageDao.findRecentContact(account, sessionType);
        // Nothing is written or announced when the session is missing or already has zero unread.
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            MessageDao.saveRecentContact(recent);
            ObserverNotifier.notifyRecentContact(recent);
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        MessageDao.deleteRecentContact(recent.getContactId(), recent.getSessionType());
        ObserverNotifier.notifyRecentContactDeleted(recent);
    }

    @Override
    public void observeRecentContact(RecentContact recent) {
        ObserverNotifier.notifyRecentContact(recent);
    }

    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        // The receipt goes over the IM link with the session, the message uuid, its time and the
        // session type value; no transaction is involved.
        BizDispatcher.getInstance().send(new MessageTeamRequest(sessionId, message.getUuid(), message.getTime(),
                message.getSessionType().getValue()));
    }

    @Override
    public void msgReceiptReply(IMMessage message) {
        MsgReceiptReplyReq req = new MsgReceiptReplyReq();
        req.setUsername(SDKGlobal.currAccount());
        req.setMsgUUID(message.getUuid());
        req.setReceiptCreator(message.getFromAccount());
        req.setSessionId(message.getSessionId());
        req.setSessionType(message.getSessionType().getValue());
        // Both callbacks are empty, so this call reports no outcome to its caller.
        ServiceRegistry.getMessageProvider().msgReceiptreply(req, new Callback<MsgReceiptReplyRes>() {
            @Override
            public void onResponse(Call<MsgReceiptReplyRes> call, Response<MsgReceiptReplyRes> response) {
            }

            @Override
            public void onFailure(Call<MsgReceiptReplyRes> call, Throwable t) {
            }
        });
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        // The revoke request is built from the message, and its reply ends the caller's
        // transaction.
        IMMessageRequest request = new IMMessageRequest((IMMessageImpl) message);
        request.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        // The stored copy supplies the session id and type. A message not found locally is neither
        // deleted nor reported to the server.
        IMMessageImpl stored = (IMMessageImpl) MessageDao.findMsgById(message.getUuid());
        if (stored == null) {
            return;
        }
        MessageDao.deleteMsg(stored);
        MessageHelper.updateRecentContactForMessage(stored);
        // The local delete and the recent-contact update happen first; the server request follows
        // with TimePolicy.NONE.
        BizDispatcher.getInstance().send(new SessionMessageRequest(stored.getSessionId(), stored.getSessionType(), stored.getUuid()), TimePolicy.NONE);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        MessageDao.clearMsgs(account, sessionType);
        // After the clear, the session's recent contact is announced as an empty session built
        // from the existing one. Nothing is announced when no contact exists.
        RecentContactImpl recent = MessageDao.findRecentContact(account, sessionType);
        if (recent != null) {
            ObserverNotifier.notifyRecentContact(MessageHelper.createEmptySessionContact(account, sessionType, recent));
        }
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        SparsePropertyData props = new SparsePropertyData();
        // These keys follow the same property layout as fromProto: 0 is the session type, 1 the
        // session id, 2 the sender, 7 the time and 9 the content.
        props.setInt(0, notification.getSessionType().getValue());
        props.setString(1, notification.getSessionId());
        props.setString(2, SDKGlobal.currAccount());
        props.setLong(7, SDKTimeManager.getInstance().getCurrentTime());
        props.setString(9, notification.getContent());
        if (notification.getConfig() != null) {
            // The push and unread-count flags are sent as 1 or 0, and only when a config is set.
            props.setInt(107, notification.getConfig().enablePush ? 1 : 0);
            props.setInt(109, notification.getConfig().enableUnreadCount ? 1 : 0);
        }
        MessagePropsRequest request = new MessagePropsRequest();
        request.setProps(props);
        BizDispatcher.getInstance().send(request, TimePolicy.NONE);
        // The transaction succeeds as soon as the request is handed to the dispatcher, without
        // waiting for the server.
        getInvocationTx().setSuccessResult(null).processResult();
        return null;
    }

    @Override
    public void clearMsgDatabase(boolean clearRecent) {
        // Both filters are null here, unlike clearChattingHistory, which passes one session.
        MessageDao.clearMsgs(null, null);
        // Each recent contact is then either deleted with a deletion notice or, when clearRecent
        // is false, kept and announced as an empty session.
        for (RecentContact recent : MessageDao.getAllRecentContact()) {
            if (clearRecent) {
                deleteRecentContact(recent);
            } else {
                ObserverNotifier.notifyRecentContact(MessageHelper.createEmptySessionContact(recent.getContactId(),
                        recent.getSessionType(), (RecentContactImpl) recent));
            }
        }
    }

    @Override
    public void putClearTime() {
        // Later pullMessageHistory calls drop server messages at or before this time.
        AuthSession.setClearTime(SDKTimeManager.getInstance().getCurrentTime());
    }

    // a message of the gateway's history, through the IM property layout
    private static IMMessageImpl fromProto(IMMessageProto.IMMessage m) {
        // The gateway fields go under the same property keys the IM link uses, so one factory
        // method builds messages from both sources.
        SparsePropertyData props = new SparsePropertyData();
        props.setInt(0, m.getSessiontype());
        props.setString(1, m.getSessionId());
        props.setString(2, m.getFromAccount());
        props.setInt(4, m.getFromClientType());
        props.setString(7, m.getTime());
        props.setInt(8, m.getMsgtype());
        props.setString(9, m.getContent());
        props.setString(10, m.getAttachmentJson());
        props.setString(11, m.getUuid());
        props.setString(12, m.getServerid());
        props.setString(15, m.getRemoteext());
        props.setString(16, m.getPayload());
        props.setString(17, m.getPushContent());
        props.setString(25, m.getLocalext());
        // The factory may return null. The config JSON is kept outside the property map and is set
        // only on a message that was built.
        IMMessageImpl msg = MessageFactory.newMessageFromProps(props, false);
        if (msg != null) {
            msg.setConfigJson(m.getConfigJson());
        }
        return msg;
    }

    @Override
    public InvocationFuture<String> getMsgReadStatistic(IMMessage message) {
        // The transaction is captured before the asynchronous call, as in pullMessageHistory.
        final InvocationTx tx = getInvocationTx();
        MsgReadStatisticReq req = new MsgReadStatisticReq();
        req.setUsername(SDKGlobal.currAccount());
        req.setMsgUUID(message.getUuid());
        req.setMsgTime(message.getTime());
        req.setSessionId(message.getSessionId());
        req.setSessionType(message.getSessionType().getValue());
        ServiceRegistry.getMessageProvider().getMsgReadStatistic(req, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // try-with-resources closes the body after it is read. A null body ends with the
                // HTTP code, a present body is returned whole as a string, and a read error ends
                // with that exception.
                try (ResponseBody body = response.body()) {
                    if (body == null) {
                        tx.setResultCode(response.code()).processResult();
                    } else {
                        tx.setSuccessResult(body.string()).processResult();
                    }
                } catch (java.io.IOException e) {
                    tx.withExc(e).processResult();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tx.withExc(t).processResult();
            }
        });
        return null;
    }
}
