/*
 * Turns call-related server responses and pushed notices into client effects, choosing the branch
 * by the response's cid byte. Each branch casts the response to its own concrete type. It then
 * does one or more of three things: it replies to the pending request through replyRequest; it
 * posts an event under a key made of AVChatObserver's simple class name, "/" and a method name; or
 * it builds or updates a call-record attachment and passes it to AVChatHelper.handleAttachment.
 * The ack and hang-up branches look up records already stored through AVChatAttachmentDao by chat
 * id.
 */
package com.ixtero.android.avchat.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentDao;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.avchat.AVChatDataImpl;
import com.ixtero.android.avchat.AVChatHelper;
import com.ixtero.android.avchat.AVChatObserver;
import com.ixtero.android.avchat.KeepCallingNotifyInfo;
import com.ixtero.android.avchat.MyAVChatManager;
import com.ixtero.android.avchat.MyVChatChannelInfo;
import com.ixtero.android.avchat.request.AVCallRequset;
import com.ixtero.android.avchat.request.AVJoinRoomReq;
import com.ixtero.android.avchat.request.AvHangupReq;
import com.ixtero.android.avchat.response.AVAckRes;
import com.ixtero.android.avchat.response.AVCallAckRes;
import com.ixtero.android.avchat.response.AVCallNotifyRes;
import com.ixtero.android.avchat.response.AVChannelInfoRes;
import com.ixtero.android.avchat.response.AVCreateRoomRes;
import com.ixtero.android.avchat.response.AVJoinRoomRes;
import com.ixtero.android.avchat.response.AVAccountListRes;
import com.ixtero.android.avchat.response.AVChatStatusRes;
import com.ixtero.android.avchat.response.AVRoomMembersRes;
import com.ixtero.android.avchat.response.AVSessionInfoRes;
import com.ixtero.android.avchat.response.AVSessionSyncRes;
import com.ixtero.android.avchat.config.AndroidVerionChecker;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatEventType;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatCalleeAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatCommonEvent;
import com.ixtero.android.sdk.avchat.model.AVChatControlEvent;
import com.ixtero.android.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds no fields: every branch works only from the response and, for cids 1 and 14, from the
 * request that response answers.
 */
public final class AVChatResponseHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        // Only the cid 5 and cid 12 branches set this, each choosing agree or reject from the
        // response's isAgreed().
        AVChatEventType eventType;
        switch (response.getCid()) {
            case (byte) 1: {
                AVChatDataImpl chatData;
                AVSessionSyncRes syncRes = (AVSessionSyncRes) response;
                // getRequest finds the outgoing request this response answers, and the cast
                // assumes a cid 1 response always pairs with an AVCallRequset.
                AVCallRequset callRequest = (AVCallRequset) getRequest(syncRes);
                // The record is built before the outcome is known, so it is handled in every
                // outcome; on failure or abort it keeps state Missed, the local clock time and no
                // channel.
                AVChatAttachmentImpl attachment = new AVChatAttachmentImpl();
                attachment.setCalltype(AVChatType.typeOfValue(callRequest.getCalltype()));
                ArrayList accounts = new ArrayList();
                // Participant list: the current account first, then every account named in the
                // request.
                accounts.add(SDKGlobal.currAccount());
                accounts.addAll(callRequest.getAccountLst());
                attachment.setAccountLst(accounts);
                attachment.setTime(System.currentTimeMillis());
                attachment.setState(AVChatRecordState.Missed);
                // An unsuccessful response gives the requester a null result and sends nothing to
                // the server.
                if (!syncRes.isSuccess()) {
                    chatData = null;
                } else if (callRequest.isAbort()) {
                    // The call was cancelled meanwhile: hang up the channel the server opened.
                    BizDispatcher.getInstance().send(new AvHangupReq(syncRes.getChannel()));
                    chatData = null;
                } else {
                    chatData = new AVChatDataImpl();
                    chatData.setTimeTag(syncRes.getTime());
                    chatData.setPeerUid(syncRes.getUid());
                    chatData.setChatId(syncRes.getChannel());
                    chatData.setCallerName(syncRes.getSessionSecret());
                    chatData.setKeepCallingNotifyData(syncRes.getKeepCallingNotifyData());
                    chatData.setAccountUidMap(syncRes.getAccountUidMap());
                    chatData.setChannelName(syncRes.getSessionToken());
                    // On success the server's time replaces the local timestamp, and the record
                    // gets the same channel value that chatData uses as its chat id.
                    attachment.setTime(syncRes.getTime());
                    attachment.setChannel(syncRes.getChannel());
                }
                // The requester receives chatData, or null when the call failed or was aborted;
                // the record is handled afterwards in every outcome.
                replyRequest(syncRes, chatData);
                AVChatHelper.handleAttachment(attachment);
                return;
            }
            case (byte) 2: {
                final AVCallNotifyRes notifyRes = (AVCallNotifyRes) response;
                // Incoming calls are not supported below API level 14: refuse them.
                if (!AndroidVerionChecker.checkVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    // The refusal returns before any record is built, so no attachment is written
                    // for a refused call.
                    BizDispatcher.getInstance().send(new AvHangupReq(notifyRes.getChatId()));
                    return;
                }
                final AVChatDataImpl chatData = new AVChatDataImpl();
                chatData.setTimeTag(notifyRes.getTimeTag());
                chatData.setChatType(AVChatType.typeOfValue(notifyRes.getChatType()));
                chatData.setChatId(notifyRes.getChatId());
                chatData.setAccount(notifyRes.getAccount());
                chatData.setPeerUid(notifyRes.getPeerUid());
                chatData.setCallerName(notifyRes.getExtraInfo());
                chatData.setAccountUidMap(notifyRes.getAccountUidMap());
                chatData.setChannelName(notifyRes.getSessionToken());
                chatData.setNotifyOpt(notifyRes.newNotifyOption());
                // handleIncomingCall only runs on the main looper, posted from here. This branch
                // is taken for a pushed notice (isIncoming).
                if (notifyRes.isIncoming()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MyAVChatManager.get().handleIncomingCall(chatData);
                        }
                    });
                    LogWrapper.info("AVChatResponseHandler", "receive an online incoming call");
                }
                // The record is written whether or not isIncoming is true, lists the caller first
                // and the current account second, and starts in state Missed.
                AVChatAttachmentImpl attachment = new AVChatAttachmentImpl();
                attachment.setState(AVChatRecordState.Missed);
                attachment.setCalltype(AVChatType.typeOfValue(notifyRes.getChatType()));
                attachment.setChannel(notifyRes.getChatId());
                attachment.setTime(notifyRes.getTimeTag());
                ArrayList accounts = new ArrayList();
                accounts.add(notifyRes.getAccount());
                accounts.add(SDKGlobal.currAccount());
                attachment.setAccountLst(accounts);
                AVChatHelper.handleAttachment(attachment);
                return;
            }
            case (byte) 3: {
                AVAccountListRes accountListRes = (AVAccountListRes) response;
                KeepCallingNotifyInfo keepCallingNotifyInfo = null;
                if (accountListRes.isSuccess()) {
                    keepCallingNotifyInfo = new KeepCallingNotifyInfo(accountListRes.getAccountList());
                }
                replyRequest(accountListRes, keepCallingNotifyInfo);
                return;
            }
            // Plain acknowledgements: the pending request gets a null result and nothing else
            // happens.
            case (byte) 4:
            case (byte) 6:
            case (byte) 8:
            case (byte) 10:
                replyRequest((AVAckRes) response, null);
                return;
            case (byte) 5: {
                AVChatRecordState recordState;
                AVCallAckRes ackRes = (AVCallAckRes) response;
                if (ackRes.isAgreed()) {
                    eventType = AVChatEventType.CALLEE_ACK_AGREE;
                } else {
                    eventType = AVChatEventType.CALLEE_ACK_REJECT;
                }
                // The event carries only chat id, account and the chat type mapped through
                // AVChatType.typeOfValue.
                AVChatCalleeAckEvent ackEvent = new AVChatCalleeAckEvent(eventType, new AVChatDataImpl(ackRes.getChatId(), ackRes.getAccount(), AVChatType.typeOfValue(ackRes.getChatType())));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeCalleeAckNotification", ackEvent);
                // Only a record that AVChatAttachmentDao already holds for this chat id is updated
                // (agree gives Success, reject gives Rejected); without such a record the event is
                // still posted.
                AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(ackRes.getChatId());
                if (attachment != null) {
                    if (ackRes.isAgreed()) {
                        recordState = AVChatRecordState.Success;
                    } else {
                        recordState = AVChatRecordState.Rejected;
                    }
                    attachment.setState(recordState);
                    AVChatHelper.handleAttachment(attachment);
                    return;
                }
                return;
            }
            case (byte) 7: {
                AVChannelInfoRes channelInfoRes = (AVChannelInfoRes) response;
                // This notice has no chat type, so the event uses AVChatType.UNKNOWN along with
                // the channel name and time tag from the response.
                AVChatCommonEvent hangUpEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new AVChatDataImpl(channelInfoRes.getChatId(), channelInfoRes.getChannelName(), AVChatType.UNKNOWN, channelInfoRes.getTimeTag()));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeHangUpNotification", hangUpEvent);
                AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(channelInfoRes.getChatId());
                // Duration is written only while it is still 0, so a repeated hang-up notice does
                // not overwrite it. Both times are treated as milliseconds and the difference is
                // truncated to whole seconds: a time tag of 1,000,065,500 minus a record time of
                // 1,000,000,000 gives 65,500 ms, stored as 65. A call shorter than one second
                // stays at 0, so a later notice can compute it again.
                if (attachment != null && attachment.getDuration() == 0) {
                    attachment.setDuration((int) ((channelInfoRes.getTimeTag() - attachment.getTime()) / 1000));
                    AVChatHelper.handleAttachment(attachment);
                    return;
                }
                return;
            }
            case (byte) 9: {
                AVSessionInfoRes sessionInfoRes = (AVSessionInfoRes) response;
                // The control command is decoded from the response's getChatType() value through
                // AVChatControlCommand.typeOfValue, while the event's own chat type is UNKNOWN.
                AVChatControlEvent controlEvent = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, new AVChatDataImpl(sessionInfoRes.getChatId(), sessionInfoRes.getAccount(), AVChatType.UNKNOWN), AVChatControlCommand.typeOfValue(sessionInfoRes.getChatType()));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeControlNotification", controlEvent);
                return;
            }
            case (byte) 12: {
                AVChatRecordState recordState;
                AVChatStatusRes statusRes = (AVChatStatusRes) response;
                if (statusRes.isAgreed()) {
                    eventType = AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE;
                } else {
                    eventType = AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT;
                }
                // Unlike the cid 5 event, this one has a null account, adds the time tag, and
                // passes the command from getCtrlCmd().
                AVChatOnlineAckEvent onlineAckEvent = new AVChatOnlineAckEvent(eventType, new AVChatDataImpl(statusRes.getChatId(), null, AVChatType.typeOfValue(statusRes.getChatType()), statusRes.getTimeTag()), statusRes.getCtrlCmd());
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeOnlineAckNotification", onlineAckEvent);
                // Same record update as for cid 5: Success on agree, Rejected otherwise, and only
                // when a stored record exists.
                AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(statusRes.getChatId());
                if (attachment != null) {
                    if (statusRes.isAgreed()) {
                        recordState = AVChatRecordState.Success;
                    } else {
                        recordState = AVChatRecordState.Rejected;
                    }
                    attachment.setState(recordState);
                    AVChatHelper.handleAttachment(attachment);
                    return;
                }
                return;
            }
            case (byte) 13: {
                AVCreateRoomRes createRoomRes = (AVCreateRoomRes) response;
                MyVChatChannelInfo channelInfo = new MyVChatChannelInfo();
                // Only the server timestamp is copied, and the reply is sent without checking
                // isSuccess.
                channelInfo.setTimetagMs(createRoomRes.getTimetagMs());
                replyRequest(createRoomRes, channelInfo);
                return;
            }
            case (byte) 14: {
                AVChatDataImpl chatData = null;
                AVJoinRoomRes joinRoomRes = (AVJoinRoomRes) response;
                AVJoinRoomReq joinRoomReq = (AVJoinRoomReq) getRequest(joinRoomRes);
                // A result is built only when the join succeeded and the request was not aborted
                // meanwhile; otherwise the requester gets null, and unlike cid 1 no hang-up is
                // sent.
                if (joinRoomRes.isSuccess() && !joinRoomReq.isAborted()) {
                    chatData = new AVChatDataImpl();
                    chatData.setTimeTag(joinRoomRes.getTimeTag());
                    // The peer uid is the current account's entry in the server's account-to-uid
                    // map; Map.get returns null when that account is absent.
                    chatData.setPeerUid(joinRoomRes.getAccountUidMap().get(SDKGlobal.currAccount()));
                    chatData.setChatId(joinRoomRes.getChatId());
                    chatData.setCallerName(joinRoomRes.getToken());
                    chatData.setAccountUidMap(joinRoomRes.getAccountUidMap());
                    chatData.setChannelName(joinRoomRes.getSecret());
                    chatData.setCallerName(joinRoomRes.getToken());
                    chatData.setExtra(joinRoomRes.getServerUrl());
                }
                replyRequest(joinRoomRes, chatData);
                return;
            }
            case (byte) 15: {
                // The room's account-to-uid map goes straight to observers without being checked
                // for success.
                Map accountUidMap = ((AVRoomMembersRes) response).getAccountUidMap();
                String eventKey = AVChatObserver.class.getSimpleName() + "/" + "observeUserAccountUidMappingNotification";
                EventDispatcher.postEvent(eventKey, accountUidMap);
                return;
            }
            // Responses with any other cid are ignored.
            default:
                return;
        }
    }
}
