package com.ixtero.android.biz;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.binder.LocalAgent;
import com.ixtero.android.biz.handler.ResponseFactory;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.request.timed.RequestTaskMgr;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.request.timed.TimedRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.binder.parcel.PacketParcelable;
import com.ixtero.android.binder.parcel.SyncOnlineStatusData;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.thread.TaskExecutor;

import java.util.List;

/**
 * UI-process side of the IM traffic. Requests go to the core service through LocalAgent and wait
 * in a RequestTaskMgr for their reply; packets the service pushes back are decoded by the
 * response factory and handled, in order of their priority, on one worker thread.
 */
public final class BizDispatcher {

	private static final BizDispatcher instance = new BizDispatcher();

	private final RequestTaskMgr taskMgr = new RequestTaskMgr();

	private final TaskExecutor executor = new TaskExecutor("BizDispatcher", TaskExecutor.singlePool, true);

	private ResponseFactory factory;

	private LocalAgent localAgent;

	/**
	 * Transaction of the login in progress; answered with the login's result code.
	 */
	private volatile InvocationTx loginTx;

	private BizDispatcher() {
		taskMgr.init();
	}

	public static BizDispatcher getInstance() {
		return instance;
	}

	/**
	 * Binds the core service. With stored login info the service logs in by itself, so that
	 * account's local cache is opened here.
	 */
	public void start() {
		factory = ResponseFactory.getResFactory(false);
		localAgent = new LocalAgent(SDKGlobal.getContext());
		LoginInfo info = SDKGlobal.getLoginInfo();
		if (info != null && info.valid()) {
			openLocalCache(info.getAccount());
		}
	}

	public void login(InvocationTx tx, LoginInfo info) {
		loginTx = tx;
		SDKGlobal.setLoginInfo(info);
		openLocalCache(info.getAccount());
		localAgent.sendLogin(info);
	}

	/**
	 * Requests still waiting are dropped without an answer.
	 */
	public void logout() {
		localAgent.sendLogout();
		taskMgr.clearTask();
		loginTx = null;
		SDKGlobal.setLoginInfo(null);
		SDKGlobal.resetRefreshTokenInited();
	}

	private static void openLocalCache(String account) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		if (!account.equals(SDKGlobal.getAccount()) || !DatabaseManager.getInstance().isOpened()) {
			DatabaseManager.getInstance().open(SDKGlobal.getContext(), account);
		}
		if (DatabaseManager.getInstance().isOpened()) {
			SDKGlobal.setAccount(account);
		}
	}

	/**
	 * Result code of the login reply; completes the login in progress.
	 */
	public void notifyResCode(int code) {
		InvocationTx tx = loginTx;
		loginTx = null;
		if (tx != null) {
			tx.setResultCode(code).setResult(SDKGlobal.getLoginInfo()).processResult();
		}
	}

	public void send(BaseRequest request) {
		send(request, TimePolicy.DEFAULT_POLICY);
	}

	/**
	 * With TimePolicy.NONE the request is sent once and no reply is waited for (acks).
	 */
	public void send(BaseRequest request, TimePolicy policy) {
		if (policy == null) {
			request.getPacketHead().initForRes();
			transmit(request);
			return;
		}
		send(new TimedRequest(request, policy));
	}

	public void send(com.ixtero.android.biz.request.timed.BaseRequest task) {
		task.sendRequest();
	}

	public void dispatch(Request request) {
		send(new TimedRequest(request));
	}

	/**
	 * One send of the task (first send or retry): it waits for its reply from now on.
	 */
	public void dispatch(com.ixtero.android.biz.request.timed.BaseRequest task) {
		taskMgr.pendTask(task);
		transmit(task.getRequest());
	}

	/**
	 * A reply made locally, e.g. the 408 of a request that timed out.
	 */
	public void dispatch(Response.HeadBuilder builder) {
		onPacket(builder.head, builder.packet);
	}

	private void transmit(Request request) {
		localAgent.sendPackets(new PacketParcelable(request));
	}

	/**
	 * The request the response answers, while it is waiting.
	 */
	public Request retrieveRequest(Response response) {
		return taskMgr.retrieveRequest(response);
	}

	public void handlePacket(PacketParcelable packet) {
		PacketHead head = packet.getHead();
		if (head != null) {
			onPacket(head, new RecvPacket(packet.getDataBuf()));
		}
	}

	public static void handlePackets(List<PacketParcelable> packets) {
		for (PacketParcelable packet : packets) {
			getInstance().handlePacket(packet);
		}
	}

	private void onPacket(PacketHead head, RecvPacket body) {
		// chat room packets (sid 13) belong to the room link
		if (head.getSid() == 13) { RoomSvcProvider.get().handlePacket(head, body); return; }
		final Response response = factory.newResponse(head);
		if (response == null) {
			LogWrapper.infoUI("no response registered for " + head);
			return;
		}
		response.setHead(head);
		RecvPacket embedded = null;
		// A failed reply has no body unless its class admits the code
		if (body != null && response.isOk()) {
			embedded = response.unmarshel(body);
		}
		Integer priority = factory.getPriority(head);
		executor.executeWithPriority(new Runnable() {
			@Override
			public void run() {
				onResponse(response);
			}
		}, priority == null ? 0 : priority);
		// A packet carried inside this one is handled as if received itself
		if (embedded != null) {
			PacketHead embeddedHead = new PacketHead();
			embeddedHead.decodeFrom(embedded);
			onPacket(embeddedHead, embedded);
		}
	}

	private void onResponse(Response response) {
		taskMgr.preProcess(response);
		ResponseHandler handler = factory.getResHandler(response.getHead());
		if (handler != null) {
			try {
				handler.onResponse(response);
			} catch (Throwable t) {
				LogWrapper.err("BizDispatcher", "handle response error, head=" + response.getHead(), t);
			}
		}
		taskMgr.postProcess(response);
	}

	/**
	 * Online status pushed by the core service.
	 */
	public void handleOnlineStatus(SyncOnlineStatusData data) {
		UIBindInfo.setKickedClientType(data.kickedClientType);
		UIBindInfo.setStatusCode(data.statusCode);
		LogWrapper.infoUI("SDK status change to " + data.statusCode);
		EventDispatcher.postEvent(AuthServiceObserver.class.getSimpleName() + "/observeOnlineStatus", data.statusCode);
	}
}
