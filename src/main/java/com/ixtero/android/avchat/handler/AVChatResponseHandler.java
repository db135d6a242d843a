package com.ixtero.android.avchat.handler;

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
import com.ixtero.android.avchat.MyVChatChannelInfoa;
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
 * Routes every audio/video chat response by its command id and either answers the pending request
 * with replyRequest or dispatches an observer event. Unknown ids are dropped silently.
 */
public final class AVChatResponseHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        AVChatEventType aVChatEventType;
        switch (response.getCid()) {
            // Answer to our own outgoing call. A call record is written in every branch, including
            // failure and abort.
            case (byte) 1: {
                AVChatDataImpl aVChatData;
                AVSessionSyncRes aVSessionSyncRes = (AVSessionSyncRes) response;
                AVCallRequset aVCallRequset = (AVCallRequset) getRequest(aVSessionSyncRes);
                AVChatAttachmentImpl aVChatAttachment = new AVChatAttachmentImpl();
                aVChatAttachment.setCalltype(AVChatType.typeOfValue(aVCallRequset.getCalltype()));
                // The record lists the current account first, followed by every callee from the
                // original request.
                ArrayList arrayList = new ArrayList();
                arrayList.add(SDKGlobal.currAccount());
                arrayList.addAll(aVCallRequset.getAccountLst());
                aVChatAttachment.setAccountLst(arrayList);
                aVChatAttachment.setTime(System.currentTimeMillis());
                // The record starts as Missed. Later agree or reject acks (ids 5 and 12) find it
                // by channel and overwrite the state.
                aVChatAttachment.setState(AVChatRecordState.Missed);
                // On failure or abort the caller gets null. The record then keeps the local clock
                // time and no channel, so later lookups by chat id cannot find it.
                if (!aVSessionSyncRes.isSuccess()) {
                    aVChatData = null;
                } else if (aVCallRequset.isAbort()) {
                    // The call was cancelled meanwhile: hang up the channel the server opened.
                    BizDispatcher.getInstance().send(new AvHangupReq(aVSessionSyncRes.getChannel()));
                    aVChatData = null;
                } else {
                    aVChatData = new AVChatDataImpl();
                    aVChatData.setTimeTag(aVSessionSyncRes.getTime());
                    aVChatData.setPeerUid(aVSessionSyncRes.getUid());
                    aVChatData.setChatId(aVSessionSyncRes.getChannel());
                    aVChatData.setCallerName(aVSessionSyncRes.getSessionSecret());
                    aVChatData.setKeepCallingNotifyData(aVSessionSyncRes.getKeepCallingNotifyData());
                    aVChatData.setAccountUidMap(aVSessionSyncRes.getAccountUidMap());
                    aVChatData.setChannelName(aVSessionSyncRes.getSessionToken());
                    // Once the server answers, its time and channel replace the local values so
                    // the record matches the server's channel.
                    aVChatAttachment.setTime(aVSessionSyncRes.getTime());
                    aVChatAttachment.setChannel(aVSessionSyncRes.getChannel());
                }
                // The caller is answered before the record is stored.
                replyRequest(aVSessionSyncRes, aVChatData);
                AVChatHelper.handleAttachment(aVChatAttachment);
                return;
            }
            // Incoming call notification. Unlike id 1, the caller account comes first in this
            // record's account list.
            case (byte) 2: {
                final AVCallNotifyRes aVCallNotifyRes = (AVCallNotifyRes) response;
                // Incoming calls are not supported below API level 14: refuse them.
                if (!AndroidVerionChecker.checkVersion(14)) {
                    BizDispatcher.getInstance().send(new AvHangupReq(aVCallNotifyRes.getChatId()));
                    return;
                }
                final AVChatDataImpl aVChatDataImpl = new AVChatDataImpl();
                aVChatDataImpl.setTimeTag(aVCallNotifyRes.getTimeTag());
                aVChatDataImpl.setChatType(AVChatType.typeOfValue(aVCallNotifyRes.getChatType()));
                aVChatDataImpl.setChatId(aVCallNotifyRes.getChatId());
                aVChatDataImpl.setAccount(aVCallNotifyRes.getAccount());
                aVChatDataImpl.setPeerUid(aVCallNotifyRes.getPeerUid());
                aVChatDataImpl.setCallerName(aVCallNotifyRes.getExtraInfo());
                aVChatDataImpl.setAccountUidMap(aVCallNotifyRes.getAccountUidMap());
                aVChatDataImpl.setChannelName(aVCallNotifyRes.getSessionToken());
                aVChatDataImpl.setNotifyOpt(aVCallNotifyRes.newNotifyOption());
                // handleIncomingCall only runs on the main looper, posted from here. This branch
                // is taken for a pushed notice (isIncoming).
                if (aVCallNotifyRes.isIncoming()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MyAVChatManager.get().handleIncomingCall(aVChatDataImpl);
                        }
                    });
                    LogWrapper.info("AVChatResponseHandler", "receive an online incoming call");
                }
                // A Missed record is written whether or not the call was handed to the manager.
                AVChatAttachmentImpl aVChatAttachment4 = new AVChatAttachmentImpl();
                aVChatAttachment4.setState(AVChatRecordState.Missed);
                aVChatAttachment4.setCalltype(AVChatType.typeOfValue(aVCallNotifyRes.getChatType()));
                aVChatAttachment4.setChannel(aVCallNotifyRes.getChatId());
                aVChatAttachment4.setTime(aVCallNotifyRes.getTimeTag());
                ArrayList arrayList4 = new ArrayList();
                arrayList4.add(aVCallNotifyRes.getAccount());
                arrayList4.add(SDKGlobal.currAccount());
                aVChatAttachment4.setAccountLst(arrayList4);
                AVChatHelper.handleAttachment(aVChatAttachment4);
                return;
            }
            case (byte) 3: {
                AVAccountListRes aVAccountListRes = (AVAccountListRes) response;
                KeepCallingNotifyInfo keepCallingNotifyInfo = null;
                if (aVAccountListRes.isSuccess()) {
                    keepCallingNotifyInfo = new KeepCallingNotifyInfo(aVAccountListRes.getAccountList());
                }
                replyRequest(aVAccountListRes, keepCallingNotifyInfo);
                return;
            }
            // Plain acks. The request is completed with no payload; success or failure travels in
            // the response itself.
            case (byte) 4:
            case (byte) 6:
            case (byte) 8:
            case (byte) 10:
                replyRequest((AVAckRes) response, null);
                return;
            case (byte) 5: {
                AVChatRecordState recordState;
                AVCallAckRes aVCallAckRes = (AVCallAckRes) response;
                if (aVCallAckRes.isAgreed()) {
                    aVChatEventType = AVChatEventType.CALLEE_ACK_AGREE;
                } else {
                    aVChatEventType = AVChatEventType.CALLEE_ACK_REJECT;
                }
                // The observer is notified before the stored record is updated.
                AVChatCalleeAckEvent aVChatCalleeAckEvent = new AVChatCalleeAckEvent(aVChatEventType, new AVChatDataImpl(aVCallAckRes.getChatId(), aVCallAckRes.getAccount(), AVChatType.typeOfValue(aVCallAckRes.getChatType())));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeCalleeAckNotification", aVChatCalleeAckEvent);
                // The state is only updated if a record already exists for this chat id, for
                // example one written by id 1 or 2.
                AVChatAttachmentImpl read = AVChatAttachmentDao.read(aVCallAckRes.getChatId());
                if (read != null) {
                    if (aVCallAckRes.isAgreed()) {
                        recordState = AVChatRecordState.Success;
                    } else {
                        recordState = AVChatRecordState.Rejected;
                    }
                    read.setState(recordState);
                    AVChatHelper.handleAttachment(read);
                    return;
                }
                return;
            }
            case (byte) 7: {
                AVChannelInfoRes aVChannelInfoRes = (AVChannelInfoRes) response;
                AVChatCommonEvent aVChatCommonEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new AVChatDataImpl(aVChannelInfoRes.getChatId(), aVChannelInfoRes.getChannelName(), AVChatType.UNKNOWN, aVChannelInfoRes.getTimeTag()));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeHangUpNotification", aVChatCommonEvent);
                AVChatAttachmentImpl aVChatAttachment3 = AVChatAttachmentDao.read(aVChannelInfoRes.getChatId());
                // Duration is filled only while it is still 0, so repeated hang-up notices don't
                // overwrite it. Example: record time 1,000,000 ms and hang-up timeTag 1,065,500 ms
                // give (65,500 / 1000) = 65 s; integer division drops the remainder.
                if (aVChatAttachment3 != null && aVChatAttachment3.getDuration() == 0) {
                    aVChatAttachment3.setDuration((int) ((aVChannelInfoRes.getTimeTag() - aVChatAttachment3.getTime()) / 1000));
                    AVChatHelper.handleAttachment(aVChatAttachment3);
                    return;
                }
                return;
            }
            case (byte) 9: {
                AVSessionInfoRes aVSessionInfoRes = (AVSessionInfoRes) response;
                // The control command is decoded from the response's chat type field, not from a
                // separate field.
                AVChatControlEvent aVChatControlEvent = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, new AVChatDataImpl(aVSessionInfoRes.getChatId(), aVSessionInfoRes.getAccount(), AVChatType.UNKNOWN), AVChatControlCommand.typeOfValue(aVSessionInfoRes.getChatType()));
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeControlNotification", aVChatControlEvent);
                return;
            }
            case (byte) 12: {
                AVChatRecordState recordState;
                AVChatStatusRes aVChatStatusRes = (AVChatStatusRes) response;
                if (aVChatStatusRes.isAgreed()) {
                    aVChatEventType = AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE;
                } else {
                    aVChatEventType = AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT;
                }
                // The event data carries no account, only chat id, type and time. The control
                // command is passed alongside it.
                AVChatOnlineAckEvent aVChatOnlineAckEvent = new AVChatOnlineAckEvent(aVChatEventType, new AVChatDataImpl(aVChatStatusRes.getChatId(), null, AVChatType.typeOfValue(aVChatStatusRes.getChatType()), aVChatStatusRes.getTimeTag()), aVChatStatusRes.getCtrlCmd());
                EventDispatcher.postEvent(AVChatObserver.class.getSimpleName() + "/" + "observeOnlineAckNotification", aVChatOnlineAckEvent);
                AVChatAttachmentImpl read2 = AVChatAttachmentDao.read(aVChatStatusRes.getChatId());
                if (read2 != null) {
                    if (aVChatStatusRes.isAgreed()) {
                        recordState = AVChatRecordState.Success;
                    } else {
                        recordState = AVChatRecordState.Rejected;
                    }
                    read2.setState(recordState);
                    AVChatHelper.handleAttachment(read2);
                    return;
                }
                return;
            }
            case (byte) 13: {
                // Only the timestamp is copied. The reply is sent without checking success.
                AVCreateRoomRes aVCreateRoomRes = (AVCreateRoomRes) response;
                MyVChatChannelInfoa myVChatChannelInfoa = new MyVChatChannelInfoa();
                myVChatChannelInfoa.setTimetagMs(aVCreateRoomRes.getTimetagMs());
                replyRequest(aVCreateRoomRes, myVChatChannelInfoa);
                return;
            }
            case (byte) 14: {
                AVChatDataImpl aVChatDataImpl = null;
                AVJoinRoomRes aVJoinRoomRes = (AVJoinRoomRes) response;
                AVJoinRoomReq aVJoinRoomReq = (AVJoinRoomReq) getRequest(aVJoinRoomRes);
                // A request aborted while in flight gets null, just like a failed one.
                if (aVJoinRoomRes.isSuccess() && !aVJoinRoomReq.isAborted()) {
                    aVChatDataImpl = new AVChatDataImpl();
                    aVChatDataImpl.setTimeTag(aVJoinRoomRes.getTimeTag());
                    // The peer uid is the current account's own entry in the returned
                    // account-to-uid map.
                    aVChatDataImpl.setPeerUid((Long) aVJoinRoomRes.getAccountUidMap().get(SDKGlobal.currAccount()));
                    aVChatDataImpl.setChatId(aVJoinRoomRes.getChatId());
                    aVChatDataImpl.setCallerName(aVJoinRoomRes.getToken());
                    aVChatDataImpl.setAccountUidMap(aVJoinRoomRes.getAccountUidMap());
                    aVChatDataImpl.setChannelName(aVJoinRoomRes.getSecret());
                    aVChatDataImpl.setCallerName(aVJoinRoomRes.getToken());
                    aVChatDataImpl.setExtra(aVJoinRoomRes.getServerUrl());
                }
                replyRequest(aVJoinRoomRes, aVChatDataImpl);
                return;
            }
            case (byte) 15: {
                // The account-to-uid map is forwarded to observers unchanged.
                Map accountUidMap = ((AVRoomMembersRes) response).getAccountUidMap();
                String eventKey = AVChatObserver.class.getSimpleName() + "/" + "observeUserAccountUidMappingNotification";
                EventDispatcher.postEvent(eventKey, accountUidMap);
                return;
            }
            default:
                return;
        }
    }
}
