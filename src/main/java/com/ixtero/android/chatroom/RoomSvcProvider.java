package com.ixtero.android.chatroom;

import android.os.Handler;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.handler.ChatroomResDisposer;
import com.ixtero.android.chatroom.model.RoomIMMessage;
import com.ixtero.android.chatroom.request.EnterRoomReq;
import com.ixtero.android.chatroom.request.ExitChatRoomReq;
import com.ixtero.android.chatroom.request.RoomSendMsgRPC;
import com.ixtero.android.chatroom.request.RoomSendMsgReq;
import com.ixtero.android.chatroom.response.ChatRoomKickOutRes;
import com.ixtero.android.chatroom.response.EnterRoomResponse;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.MessageStateManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.ixtero.android.sdk.chatroom.model.EnterChatRoomData;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.thread.HandlerManager;
import com.ixtero.android.thread.TaskExecutor;

/**
 * The chat room link of the UI process. Room requests (sid 13, the room id in the head's field)
 * travel on the IM connection through BizDispatcher and wait, per room, in a RoomRequestTaskMgr;
 * the room packets BizDispatcher receives come here and are handled by RoomResponseFactory's
 * handlers on the room worker. The rooms this client is in are kept in ChatRoomCache: entered,
 * left, kicked out, closed. An enter that fails with a code worth retrying is tried again
 * (RoomReconnectTask); the rooms a broken IM link left are entered again once it is back, and all
 * are forgotten when the account logs out or is put off.
 */
public final class RoomSvcProvider {

    private static final RoomSvcProvider instance = new RoomSvcProvider();

    private final RoomRequestTaskMgr taskMgr = new RoomRequestTaskMgr();

    private final ChatroomResDisposer disposer = new ChatroomResDisposer(
            new TaskExecutor("RoomSvc", TaskExecutor.singlePool, true), taskMgr);

    private final Handler handler = HandlerManager.getInstance().getHandler("RoomSvc");

    private final Observer<StatusCode> imStatus = this::onImStatus;

    private volatile boolean observingIm;

    private RoomSvcProvider() {
    }

    public static RoomSvcProvider get() {
        return instance;
    }

    /**
     * One send of a room request (first send or retry): it waits for its reply from now on.
     */
    public void sendRequest(RoomRPC rpc, String roomId) {
        rpc.getRequest().getPacketHead().setField(roomId);
        taskMgr.pendTask(rpc);
        BizDispatcher.getInstance().send((BaseRequest) rpc.getRequest(), TimePolicy.NONE);
    }

    /**
     * A room packet from the server.
     */
    public void handlePacket(PacketHead head, RecvPacket body) {
        disposer.dispose(head, body);
    }

    /**
     * A reply made locally: the 408 of a room request that timed out.
     */
    public void handleResponse(Response.HeadBuilder builder) {
        if (builder != null) {
            handlePacket(builder.head, builder.packet);
        }
    }

    /**
     * The room request the response answers, while it is waiting.
     */
    public BaseRequest retrieveRequest(Response response) {
        return taskMgr.retrieveRequest(response);
    }

    /**
     * ChatRoomService.enterChatRoom: tx gets the room's info, or the code of the failure.
     */
    public void enterChatRoom(EnterChatRoomData data, InvocationTx tx) {
        observeImStatus();
        String roomId = data.getRoomId();
        ChatRoomCache cache = ChatRoomCache.get();
        cache.onEnterChatRoom(roomId);
        cache.addEnterChatRoomData(roomId, data);
        cache.addInvocationTx(roomId, tx);
        cache.addRoomCallBack(roomId, new EnterCommand(roomId));
        cache.getRoomCallBack(roomId).run();
    }

    /**
     * The enter of one room, kept as the room's callback so that a retry or a new IM link sends
     * it again: the enter data (room id, account, nick, avatar: the member property tags) and the
     * account's login (19 account, 1000 token, 3 client type).
     */
    private final class EnterCommand implements Runnable {
        final String roomId;

        EnterCommand(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public void run() {
            EnterChatRoomData data = ChatRoomCache.get().getEnterChatRoomData(roomId);
            SparsePropertyData enter = new SparsePropertyData();
            enter.setString(1, roomId);
            enter.setString(2, data.getUserId());
            enter.setString(5, data.getNick());
            enter.setString(6, data.getAvatar());
            SparsePropertyData login = new SparsePropertyData();
            login.setString(19, SDKGlobal.getLoginInfo().getAccount());
            login.setString(1000, SDKGlobal.getLoginInfo().getToken());
            login.setLong(3, SDKGlobal.getSDKOption().clientType);
            ChatRoomCache.get().setLogining(roomId);
            setStatus(roomId, StatusCode.LOGINING);
            new RoomRPC(roomId, new EnterRoomReq(enter, login)).sendRequest();
        }
    }

    public void onEnterChatRoomResponse(EnterRoomResponse res) {
        String roomId = res.getHead().getField();
        ChatRoomCache cache = ChatRoomCache.get();
        if (!cache.hasRoom(roomId)) {
            return;
        }
        cache.setLogined(roomId);
        InvocationTx tx = cache.getInvocationTx(roomId);
        int code = res.getResCode();
        if (res.isSuccess()) {
            cache.stopReconnect(roomId);
            cache.removeInvocationTx(roomId);
            setStatus(roomId, StatusCode.LOGINED);
            if (tx != null) {
                tx.setResultCode(code).setResult(ChatRoomHelper.createRoomInfo(res.getSARoomInfo())).processResult();
            }
            return;
        }
        LogWrapper.infoRoom("enter chat room " + roomId + " failed: " + code);
        cache.addEnterRoomErr(roomId, code);
        if (ChatRoomHelper.shouldReconnect(roomId, code) && retryEnter(roomId)) {
            cache.setRetryingEnterRoom(roomId);
            return;
        }
        leave(roomId);
        notifyStatus(roomId, StatusCode.UNLOGIN);
        if (tx != null) {
            tx.setResultCode(code).processResult();
        }
    }

    private boolean retryEnter(String roomId) {
        ChatRoomCache cache = ChatRoomCache.get();
        if (cache.getRoomReconnectTask(roomId) == null) {
            cache.addReconnectTask(roomId, handler);
        }
        return cache.getRoomReconnectTask(roomId).start();
    }

    /**
     * ChatRoomService.exitChatRoom: the room is left here at once; the server is told.
     */
    public void exitChatRoom(String roomId) {
        if (!ChatRoomCache.get().hasRoom(roomId)) {
            return;
        }
        leave(roomId);
        new RoomRPC(roomId, new ExitChatRoomReq(), TimePolicy.QUICK_POLICY).sendRequest();
    }

    /**
     * The exit of the room is over, answered or not answered in time: unless the room was entered
     * again meanwhile, its request queue goes and the room is UNLOGIN (the server has let it go).
     */
    public void onExitChatRoomTimeout(String roomId, boolean timedOut) {
        LogWrapper.infoRoom("exit chat room " + roomId + (timedOut ? ": no answer" : ": answered"));
        if (!ChatRoomCache.get().hasRoom(roomId)) {
            taskMgr.removeTaskOfRoom(roomId);
            notifyStatus(roomId, StatusCode.UNLOGIN);
        }
    }

    /**
     * A manager put this account out of the room.
     */
    public void onChatroomKickout(ChatRoomKickOutRes res) {
        String roomId = res.getHead().getField();
        LogWrapper.infoRoom("kicked out of chat room " + roomId + ", reason " + res.getReason() + " " + res.getExtensionJson());
        leave(roomId);
        notifyStatus(roomId, StatusCode.KICKOUT);
    }

    public void onChatRoomClosed(String roomId) {
        LogWrapper.infoRoom("chat room closed: " + roomId);
        leave(roomId);
        notifyStatus(roomId, StatusCode.FORBIDDEN);
    }

    /**
     * ChatRoomService.sendMessage, in the room message tags RoomMsgReceiver reads: 1 uuid, 2 type,
     * 3 the attachment (a text message's text), 4 remote extension, 20 time, 21 sender, 22 room,
     * 23 client type. The sender's nick and avatar in the room are the server's to add.
     */
    public void sendMessage(RoomIMMessage message, InvocationTx tx) {
        String roomId = message.getSessionId();
        message.setStatus(MsgStatusEnum.sending);
        MessageStateManager.getInstance().addPending(message.getUuid());
        SparsePropertyData props = new SparsePropertyData();
        props.setString(1, message.getUuid());
        props.setInt(2, message.getMsgtype());
        props.setString(3, message.getMsgType() == MsgTypeEnum.text ? message.getContent() : message.getAttachJson(true));
        props.setString(4, message.getRemoteext());
        props.setLong(20, message.getTime());
        props.setString(21, message.getFromAccount());
        props.setString(22, roomId);
        props.setLong(23, SDKGlobal.getSDKOption().clientType);
        RoomSendMsgReq req = new RoomSendMsgReq(props);
        req.setTransaction(tx);
        new RoomSendMsgRPC(roomId, req, TimePolicy.DEFAULT_POLICY).sendRequest();
    }

    private void leave(String roomId) {
        ChatRoomCache.get().clearRoomCache(roomId);
        taskMgr.removeTaskOfRoom(roomId);
    }

    private void setStatus(String roomId, StatusCode status) {
        ChatRoomCache.get().addStatusCode(roomId, status);
        notifyStatus(roomId, status);
    }

    private static void notifyStatus(String roomId, StatusCode status) {
        EventDispatcher.postEvent(ChatRoomServiceObserver.class.getSimpleName() + "/observeOnlineStatus",
                new ChatRoomStatusChangeData(status, roomId));
    }

    private void observeImStatus() {
        if (!observingIm) {
            observingIm = true;
            UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatus, true);
        }
    }

    /**
     * The rooms go with the IM link: once it is back, those it left are entered again; while it
     * is away they are NET_BROKEN and no retry waits; at logout or when the account is put off,
     * all are forgotten.
     */
    private void onImStatus(StatusCode status) {
        ChatRoomCache cache = ChatRoomCache.get();
        if (status == StatusCode.LOGINED) {
            for (String roomId : cache.getShouldReloginRooms()) {
                if (!cache.isRoomLogining(roomId)) {
                    cache.getRoomCallBack(roomId).run();
                }
            }
        } else if (status.wontAutoLogin() || SDKGlobal.getLoginInfo() == null) {
            cache.onShutdown();
            taskMgr.clearTask();
        } else {
            cache.cancelAllReconnTask();
            for (Runnable enter : cache.getRoomTasks()) {
                String roomId = ((EnterCommand) enter).roomId;
                if (!cache.isRoomLogining(roomId) && cache.getRoomStatus(roomId) != StatusCode.NET_BROKEN) {
                    setStatus(roomId, StatusCode.NET_BROKEN);
                }
            }
        }
    }
}
