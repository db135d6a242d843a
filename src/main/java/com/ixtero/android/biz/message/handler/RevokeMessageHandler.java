/*
 * Applies message revocations from three response kinds: a SafeItemResponse, a single
 * ItemResponseCid14, and a TimedItemListResponse batch. For each uuid whose MessageDao.queryUUid
 * result is empty, a stored message is deleted and a revoke record is created for its uuid.
 * Observers are then told through notifyRevoke, which also refreshes the recent-contact entry. The
 * batch path additionally stores the revoke sync time and may send a KindIdsPacket built from the
 * collected kind values.
 */
package com.ixtero.android.biz.message.handler;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.message.IMMessageRequest;
import com.ixtero.android.biz.sync.KindIdsPacket;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.ItemResponseCid14;
import com.ixtero.android.biz.response.message.SafeItemResponse;
import com.ixtero.android.biz.response.message.TimedItemListResponse;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class RevokeMessageHandler  extends BaseHandler
{
    /**
     * Refreshes the recent contact first, then posts observeRevokeMessage with the message.
     */
    private static void notifyRevoke(IMMessage msg) {
        MessageHelper.updateRecentContactForMessage(msg);

        EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeRevokeMessage", msg);
    }

    @Override
    public final void onResponse(Response response) {
        if (response instanceof SafeItemResponse) {
            IMMessageRequest     request = (IMMessageRequest)getRequest(response);
            IMMessageImpl chatMessage = null;
            String        chatUUid    = null;
            boolean       isReply     = false;
            boolean       isRevoke    = false;

            // With a matching request, the uuid comes from the request's message, and only when
            // the response succeeded. Without one, property 10 of the response item is the uuid
            // and the revoke is marked for notification.
            if (request != null) {
                chatMessage = request.getMessage();
                if (response.isSuccess() && (chatMessage != null)) {
                    chatUUid = chatMessage.getUuid();
                }
            }
            else {
                SparsePropertyData msg = ((SafeItemResponse)response).getItem();

                if (msg != null) {
                    isRevoke = true;
                    chatUUid  = msg.getString(10);
                }
            }
            // An empty queryUUid result lets the delete go ahead; a non-empty one changes nothing
            // locally but still answers the request.
            if (TextUtils.isEmpty( MessageDao.queryUUid(chatUUid))) {
                chatMessage = (IMMessageImpl) MessageDao.findMsgById(chatUUid);
                if (chatMessage != null) {
                    MessageDao.deleteMsg(chatMessage);
                    MessageDao.createRevokeMsg(chatMessage.getUuid());

                    // When isRevoke is set, notifyRevoke refreshes the recent contact a second
                    // time and posts the event.
                    MessageHelper.updateRecentContactForMessage(chatMessage);

                    if (isRevoke) {
                        notifyRevoke(chatMessage);
                    }
                    // A reply is sent only if the message was found and deleted or queryUUid was
                    // non-empty; a missing message with an empty queryUUid gets no reply.
                    isReply = true;
                }
            }
            else {
                isReply = true;
            }
            if (isReply)
                replyRequest(response, null);
        }
        else if ((response instanceof ItemResponseCid14)) {
            SparsePropertyData msg = ((ItemResponseCid14)response).getItem();
            // Same delete-and-record path as above, but observers are always notified and no reply
            // is sent.
            String chatUUid = msg.getString(10);
            if (TextUtils.isEmpty( MessageDao.queryUUid(chatUUid))) {
                IMMessageImpl chatMessage = (IMMessageImpl)MessageDao.findMsgById(chatUUid);
                if (chatMessage != null) {
                    MessageDao.deleteMsg(chatMessage);
                    MessageDao.createRevokeMsg(chatMessage.getUuid());

                    notifyRevoke(chatMessage);
                }
            }
        }
        else if ((response instanceof TimedItemListResponse)) {
            TimedItemListResponse             timedListResponse = (TimedItemListResponse)response;
            // The revoke sync time is stored from the response before any item is processed.
            AuthSession.setRevokeSyncTime(timedListResponse .getTime());
            List<SparsePropertyData> items = timedListResponse.getItems();
            List<IMMessage>          msgLst       = new ArrayList();
            ArrayList<Long> msgUuids = new ArrayList();

            for (SparsePropertyData idProps : items) {

                String uuid = idProps.getString(10);

                if (TextUtils.isEmpty( MessageDao.queryUUid(uuid))) {
                    long kind = idProps.getLong(6);
                    long time = idProps.getLong(14);
                    SessionTypeEnum sessionType = SessionTypeEnum.None;
                    // Property 1 picks the session type: 7 is P2P, 8 is Team, and anything else
                    // stays None.
                    int msgType = idProps.getInt( 1);
                    if (msgType == 7)
                        sessionType = SessionTypeEnum.P2P;
                    else if (msgType == 8) {
                        sessionType = SessionTypeEnum.Team;
                    }

                    IMMessageImpl message = (IMMessageImpl)MessageDao.findMsgById( uuid);

                    // a revoked message that is not stored locally is represented by an empty message
                    if (message == null) {
                        // The session id is the sender unless the sender is empty, is the current
                        // account, or the session is a team; then property 2 is used.
                        String msgId    = idProps.getString(2);
                        String senderId = idProps.getString(3);
                        String sessionId = senderId;
                        if((TextUtils.isEmpty(senderId))||(senderId.equals(SDKGlobal.currAccount()))||(sessionType == SessionTypeEnum.Team))
                            sessionId = msgId;
                        IMMessage msg = MessageBuilder.createEmptyMessage(sessionId, sessionType, time);
                        message = (IMMessageImpl)msg;
                        message.setFromAccount(senderId);
                    }
                    else {
                        // A stored message is deleted, recorded as revoked, and given the revoke
                        // item's time for the event.
                        MessageDao.deleteMsg(message);
                        MessageDao.createRevokeMsg(uuid);
                        message.setTime(time);
                    }

                    msgLst.add(message);

                    // Only positive kind values are collected for the packet sent below.
                    if (kind > 0L) {
                        msgUuids.add(kind);
                    }
                }

            }

            // When the flag is 1, the collected values are sent as a KindIdsPacket with kind 7 and
            // subkind 15, even if the list is empty.
            if (timedListResponse.getFlag() == 1) {
                KindIdsPacket       syncList = new KindIdsPacket();
                syncList.setKind((byte)7);
                syncList.setSubKind((byte)15);
                syncList.setIds(msgUuids);
                BizDispatcher.getInstance().send(syncList, TimePolicy.NONE);
            }

            // Observers are notified after the packet is sent, with one event per revoked message
            // in response order.
            for(IMMessage msg:msgLst)
            notifyRevoke(msg);
        }
    }
}
