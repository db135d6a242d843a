/*
 * Implements the audio/video chat service by turning each call into a request object, tagging it
 * with the current invocation transaction and handing it to the BizDispatcher singleton. Accept,
 * reject and hang-up also update the locally stored call attachment for the same chat id and pass
 * it to AVChatHelper, so the stored call record follows the call's outcome. Only call and
 * joinChannelByName return a future, whose abort marks the request as aborted; the other
 * future-typed methods return null.
 */
package com.ixtero.android.avchat.impl;

import com.ixtero.android.avchat.AVChatAttachmentDao;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.avchat.AVChatDataImpl;
import com.ixtero.android.avchat.AVChatHelper;
import com.ixtero.android.avchat.AVChatService;
import com.ixtero.android.avchat.KeepCallingNotifyInfo;
import com.ixtero.android.avchat.MyVChatChannelInfo;
import com.ixtero.android.avchat.request.AVAckSwitchToVideoReq;
import com.ixtero.android.avchat.request.AVCallRequset;
import com.ixtero.android.avchat.request.AVCreateRoomReq;
import com.ixtero.android.avchat.request.AVJoinRoomReq;
import com.ixtero.android.avchat.request.AVReplyCallReq;
import com.ixtero.android.avchat.request.AVSendKeepCallingNotifyToIOSRes;
import com.ixtero.android.avchat.request.AvHangupReq;
import com.ixtero.android.avchat.request.QueryUserAccountUidMappingReq;
import com.ixtero.android.avchat.request.UploadNetDetectResultReq;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.AbstractObserveFuture;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频服务相关api实现
 */
public class AVChatServiceImpl extends TransactionHolder implements AVChatService {

    @Override
    public InvocationFuture<Void> accept(AVChatDataImpl avChatData) {
        // A null avChatData sends nothing and touches no attachment.
        if(avChatData != null) {
            BaseRequest req = new AVReplyCallReq(avChatData.getAccount(),(byte) avChatData
                    .getChatType().getValue(), avChatData.getChatId(),true);
            // The transaction is set before send so the request already carries it when
            // dispatched; every method here keeps this set-then-send order.
            req.setTransaction(getInvocationTx());
            BizDispatcher.getInstance().send(req);
            // After the reply is sent, the stored attachment for this chat, if one exists, is
            // marked Success, which is the state hangUp later checks before recording a duration.
            AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(avChatData.getChatId());
            if(attachment != null) {
                attachment.setState(AVChatRecordState.Success);
                AVChatHelper.handleAttachment(attachment);
            }
        }
        return null;
    }


    @Override
    public InvocationFuture<Void> ackSwitchToVideo(long chatId, AVChatControlCommand action) {
        // action is dereferenced for logging, so a null command throws before any request is
        // built.
        LogWrapper.info("AVChatService","send control command " + action.getValue());
        AVAckSwitchToVideoReq req = new AVAckSwitchToVideoReq(chatId, (byte) action.getValue());
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        return null;
    }

    @Override
    public AbortableFuture<AVChatDataImpl> call(String account, AVChatType callTypeEnum, AVChatNotifyOption notifyOption) {
        // The request takes a list of accounts, so the single callee is wrapped in a one-element
        // list.
        List<String> accounts = new ArrayList<String>(1);
        accounts.add(account);
        final AVCallRequset req = new AVCallRequset(accounts,(byte)callTypeEnum.getValue(),notifyOption);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        return new AbstractObserveFuture<AVCallRequset, AVChatDataImpl>(req) {

            // Aborting only flags the request and always reports false.
            @Override
            public final boolean abort() {
                req.setAbort();
                return false;
            }
        };
    }

    @Override
    public InvocationFuture<MyVChatChannelInfo> createChannelByName(String channelName, String metaData) {
        BaseRequest req = new AVCreateRoomReq(channelName, metaData);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        return null;
    }

    @Override
    public InvocationFuture<Void> hangUp(long chatId) {
        BaseRequest req = new AvHangupReq(chatId);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(chatId);
        // A duration is written only for calls whose attachment reached Success, for example
        // through accept; rejected or missing records are left alone.
        if(attachment!=null && attachment.getState() == AVChatRecordState.Success) {
            // The millisecond difference is cast to int and then divided, giving whole seconds
            // rounded down, and Math.max clamps a negative result to 0. Example: a start 5,999 ms
            // ago gives 5; a start time in the future gives 0.
            attachment.setDuration(Math.max((int) (System.currentTimeMillis() - attachment.getTime()) / 1000, 0));
            AVChatHelper.handleAttachment(attachment);
        }
        return null;
    }

    @Override
    public AbortableFuture<AVChatDataImpl> joinChannelByName(String channelName, boolean isVideoMode) {
        final AVJoinRoomReq req = new AVJoinRoomReq(channelName,isVideoMode);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        return new AbstractObserveFuture<AVJoinRoomReq, AVChatDataImpl>(req) {

            @Override
            public final boolean abort() {
                // This request type flags abortion through setAborted, where the call request uses
                // setAbort; the result is again always false.
                req.setAborted();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccountUidMapping(String account, List<Long> uids) {
        BaseRequest req = new QueryUserAccountUidMappingReq(account,uids);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
    }

    @Override
    public InvocationFuture<Void> reject(AVChatDataImpl avChatData) {
        if(avChatData != null) {
            BaseRequest req = new AVReplyCallReq(avChatData.getAccount(),(byte) avChatData
                    .getChatType().getValue(), avChatData.getChatId(),false);
            req.setTransaction(getInvocationTx());
            BizDispatcher.getInstance().send(req);

            AVChatAttachmentImpl attachment = AVChatAttachmentDao.read(avChatData.getChatId());
            if(attachment != null) {
                // A rejected call's stored attachment becomes Rejected, so a later hangUp on the
                // same chat id will not add a duration.
                attachment.setState(AVChatRecordState.Rejected);
                AVChatHelper.handleAttachment(attachment);
            }
        }

        return null;
    }

    @Override
    public InvocationFuture<KeepCallingNotifyInfo> sendKeepCallingNotifyToIOS(AVChatDataImpl avChatData) {
        // Unlike accept and reject there is no null guard, so avChatData must be non-null.
        BaseRequest req = new AVSendKeepCallingNotifyToIOSRes(avChatData.getKeepCallingNotifyData(),
                (byte) avChatData.getChatType().getValue(), avChatData.getChatId());
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
        return null;
    }

    @Override
    public void uploadNetDetectResult(String content) {
        BaseRequest req = new UploadNetDetectResultReq(content);
        req.setTransaction(getInvocationTx());
        BizDispatcher.getInstance().send(req);
    }
}
