/*
 * Runs one-to-one audio/video calls and multi-user room sessions on top of AVChatService requests
 * and AVChatObserver notifications, and passes their results to observer lists the app registers.
 * Outgoing calls start in call, room sessions in joinRoom, and incoming calls arrive through
 * handleIncomingCall. Each stores the session in chatData and subscribes the internal observers.
 * Timeouts and retries are Runnables posted on a main-looper Handler, and they end the session if
 * no answer arrives. closeSession is the shared teardown: it removes every pending Runnable,
 * unsubscribes all internal observers, resets per-session state and closes the engine.
 * svcResultFuture holds an outstanding call or join request so that hangUp or leaveRoom can abort
 * it.
 */
package com.ixtero.android.avchat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.config.AndroidVerionChecker;
import com.ixtero.android.avchat.config.NetConfig;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.avchat.AVChatCallback;
import com.ixtero.android.sdk.avchat.AVChatManager;
import com.ixtero.android.sdk.avchat.AVChatStateObserver;
import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatEventType;
import com.ixtero.android.sdk.avchat.constant.AVChatTimeOutEvent;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatAudioFrame;
import com.ixtero.android.sdk.avchat.model.AVChatCalleeAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatChannelInfo;
import com.ixtero.android.sdk.avchat.model.AVChatCommonEvent;
import com.ixtero.android.sdk.avchat.model.AVChatControlEvent;
import com.ixtero.android.sdk.avchat.model.AVChatData;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;
import com.ixtero.android.sdk.avchat.model.AVChatOnlineAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatOptionalConfig;
import com.ixtero.android.sdk.avchat.model.AVChatParameters;
import com.ixtero.android.sdk.avchat.model.AVChatVideoFrame;
import com.ixtero.android.sdk.avchat.model.AVChatVideoRender;
import com.ixtero.android.sdk.avchat.model.RtcParameters;
import com.ixtero.android.util.storage.StorageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class MyAVChatManager extends AVChatManager {
	/**
	 * Log tag passed to every LogWrapper call in this class, including the inner callback classes.
	 */
	private final String TAG = "AVChatManager";
	/**
	 * Millisecond intervals. The posting code uses the same values as literals: 5000 ms (5 s)
	 * between keep-calling notifies and 45000 ms (45 s) for the outgoing and incoming timeouts.
	 */
	private final int KEEP_CALLING_INTERVAL_MS = 5000;
	private final int OUTGOING_TIMEOUT_MS = 45000;
	private final int INCOMING_TIMEOUT_MS = 45000;
	private final int NET_BROKEN_TIMEOUT_MS = 30000;

	private AVChatAudioFrame audioFrame;
	private AVChatVideoFrame videoFrame;
	/**
	 * Account-to-uid map for the current session. It is filled from the session's chat data and
	 * from uid-mapping notifications, and closeSession clears it only when a session existed.
	 */
	private Map<String, Long> accountUidMap;
	/**
	 * Current session. Null means no session; checkChatInfo tests it, addChatData sets it and
	 * closeSession nulls it.
	 */
	private AVChatDataImpl chatData;
	/**
	 * Options of the current session, read by startRtcEngine. call stores the config as given, so
	 * it may be null, and closeSession nulls it.
	 */
	private AVChatOptionalConfig chatOptionalCfg;
	/**
	 * Read by netBrokenTimeoutCB when it fires; closeSession resets it to true.
	 */
	private boolean isNetworkNormal;
	/**
	 * Set when the callee agrees or accept succeeds. hangUp and notifyCallStateChanged use it to
	 * choose between reject and hang up.
	 */
	private boolean isCallAccepted;
	/**
	 * True only for sessions created by handleIncomingCall; call and joinRoom set it false.
	 */
	private boolean isIncomingCall;
	/**
	 * True for joinRoom sessions. One-to-one operations refuse while it is set and leaveRoom
	 * refuses while it is clear; closeSession leaves it as is, and the next call, joinRoom or
	 * incoming call overwrites it.
	 */
	private boolean inMultiUserSession;
	/**
	 * Last phone state passed to notifyCallStateChanged. Incoming calls are taken only while it is
	 * IDLE.
	 */
	private PhoneCall.ECallState callState;

	/**
	 * App observer lists filled by the observe* methods. onEvent iterates over a copy, so an
	 * observer may unregister itself while it is being called.
	 */
	private List<Observer<AVChatData>> incomingCallObserverLst;
	private List<AVChatStateObserver> callStateObderverLst;
	private List<Observer<AVChatCalleeAckEvent>> callAckObserverLst;
	private List<Observer<AVChatOnlineAckEvent>> onlineAckObserverLst;
	private List<Observer<AVChatCommonEvent>> callHangupObserverLst;
	private List<Observer<AVChatControlEvent>> callControlObserverLst;
	private List<Observer<AVChatTimeOutEvent>> chatTimeoutObserverLst;
	private List<Observer<Integer>> autoHangUpForLocalPhoneObserverLst;
	/**
	 * Uids still waiting for an account mapping. Mapping notifications remove resolved uids, and
	 * userAccountUidMappingCB keeps querying while any remain.
	 */
	private List<Long> accountUidSet;

	/**
	 * Pending call or join request. It is non-null only between sending the request and its
	 * callback, which lets hangUp and leaveRoom abort it.
	 */
	private AbortableFuture<AVChatDataImpl> svcResultFuture;
	/**
	 * Bound to the main looper, so every posted timeout and retry runs on the main thread.
	 */
	private Handler handler;
	/**
	 * Every chat id recorded by addChatData. Nothing here clears it, so a chat id delivered again
	 * after its session ended is still ignored by handleIncomingCall.
	 */
	private Set<Long> chatIdSet;

	/**
	 * Internal observers subscribed to SDK notifications while a session runs; closeSession
	 * unsubscribes every one of them.
	 */
	private Observer<Map<String, Long>> accountUidMappingObserver;
	private Observer<AVChatCalleeAckEvent> calleeAckObserver;
	private Observer<AVChatOnlineAckEvent> onlineAckObserver;
	private Observer<StatusCode> onlineStatusObserver;
	private Observer<AVChatCommonEvent> callHangupObserver;
	private Observer<AVChatControlEvent> callControlObserver;

	/**
	 * Posted 45 s after a successful call and cancelled by a callee ack, a BUSY control or
	 * closeSession. When it fires, hangUp sends the hang-up and tears the session down before
	 * timeout observers are told.
	 */
	private Runnable outgoingTimeoutCB = new Runnable() {
		@Override
		public void run() {
			hangUp(null);
			onEvent(chatTimeoutObserverLst, AVChatTimeOutEvent.OUTGOING_TIMEOUT);
			LogWrapper.info(TAG, "outgoing timeout");
		}
	};
	/**
	 * Removes any other pending copy of itself first, so at most one keep-calling notify is
	 * queued. The response handler posts it again.
	 */
	private Runnable keepCallingNotifyCB = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(keepCallingNotifyCB);
			notifyKeepCalling();
		}
	};
	/**
	 * Posted 45 s after an incoming call is recorded and cancelled by accept or hangUp. It ends
	 * the session locally without sending a reject.
	 */
	private Runnable incomingTimeoutCB = new Runnable() {
		@Override
		public void run() {
			closeSession();
			onEvent(chatTimeoutObserverLst, AVChatTimeOutEvent.INCOMING_TIMEOUT);
			LogWrapper.info(TAG, "incoming timeout");
		}
	};
	/**
	 * Ends the session only if the network is still flagged abnormal when the delay expires.
	 */
	private Runnable netBrokenTimeoutCB = new Runnable() {
		@Override
		public void run() {
			if (!isNetworkNormal) {
				closeSession();
				onEvent(chatTimeoutObserverLst, AVChatTimeOutEvent.NET_BROKEN_TIMEOUT);
				LogWrapper.info(TAG, "net broken timeout");
			}
		}
	};
	// Queries the uid mapping again every second while accounts are still unresolved
	private Runnable userAccountUidMappingCB = new Runnable() {
		@Override
		public void run() {
			// The loop stops once every uid is resolved, or when closeSession removes the
			// callback. Until then it re-queries once per second (1000 ms).
			if (accountUidSet.size() != 0) {
				UcSTARSDKClient.getService(AVChatService.class)
						.queryUserAccountUidMapping(chatData.getRoomName(), accountUidSet);
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Starts with no session, phone state IDLE and the network flagged normal. The internal
	 * observers are built here but are subscribed only when a session starts. context supplies the
	 * main looper for the handler.
	 */
	public MyAVChatManager(Context context) {
		this.accountUidMap = new ConcurrentHashMap();
		this.isNetworkNormal = true;
		this.isCallAccepted = false;
		this.isIncomingCall = false;
		this.inMultiUserSession = false;
		this.callState = PhoneCall.ECallState.IDLE;
		this.incomingCallObserverLst = new ArrayList(1);
		this.callStateObderverLst = new ArrayList(1);
		this.callAckObserverLst = new ArrayList(1);
		this.onlineAckObserverLst = new ArrayList(1);
		this.callHangupObserverLst = new ArrayList(1);
		this.callControlObserverLst = new ArrayList(1);
		this.chatTimeoutObserverLst = new ArrayList(1);
		this.autoHangUpForLocalPhoneObserverLst = new ArrayList(1);
		this.accountUidSet = new Vector();
		this.chatOptionalCfg = new AVChatOptionalConfig();
		// Ignored while no session exists. It merges the mapping and removes the resolved uids
		// (the map's values) from accountUidSet, which ends the retry loop once that set is empty.
		this.accountUidMappingObserver = new Observer<Map<String, Long>>() {
			@Override
			public final void onEvent(Map<String, Long> uidAccountMap) {
				if (chatData != null) {
					if (uidAccountMap != null) {
						addAccountUidMap(uidAccountMap);
						accountUidSet.removeAll(uidAccountMap.values());
					}
				}
			}
		};
		// Acts only on the current chat id. It unsubscribes itself so that only the first ack
		// counts, and it cancels the outgoing timeout. An agree starts the engine and ends the
		// session if the engine fails; a reject ends the session. Callee-ack observers get the
		// event in both cases, with the device-ready flag set on an agree.
		this.calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
			@Override
			public final void onEvent(AVChatCalleeAckEvent calleeAckData) {
				if (chatData.getChatId() == calleeAckData.getChatId()) {
					UcSTARSDKClient.getService(AVChatObserver.class)
							.observeCalleeAckNotification(calleeAckObserver, false);
					handler.removeCallbacks(outgoingTimeoutCB);
					boolean isAgree = calleeAckData.getEvent() == AVChatEventType.CALLEE_ACK_AGREE;
					if (isAgree) {
						isCallAccepted = true;
						calleeAckData.setDeviceIsReady(createRtcEngine());
						LogWrapper.info(TAG, "startEngine " + calleeAckData
								.isDeviceReady() + ", closeSession...");
						if (!calleeAckData.isDeviceReady()) {
							closeSession();
							LogWrapper.info(TAG, "device not ready");
						}
					} else {
						closeSession();
						LogWrapper.info(TAG, "callee not agree");
					}
					MyAVChatManager.onEvent(callAckObserverLst, calleeAckData);
					LogWrapper.info(TAG, "received callee ack " + (isAgree ? "agree" : "reject"));
				}
			}
		};
		// Another client answered for this account, so this device ends its session before telling
		// online-ack observers.
		this.onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
			@Override
			public final void onEvent(AVChatOnlineAckEvent onlineAckData) {
				if (chatData.getChatId() == onlineAckData.getChatId()) {
					closeSession();
					MyAVChatManager.onEvent(onlineAckObserverLst, onlineAckData);
					boolean isAgree = onlineAckData.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE;
					LogWrapper.info(TAG, "received online client " + onlineAckData
							.getClientType() + " ack " + (isAgree ? "agree" : "reject"));
				}
			}
		};
		// Only the two kick-out statuses end the session; every other status is ignored.
		this.onlineStatusObserver = new Observer<StatusCode>() {
			@Override
			public final void onEvent(StatusCode statusCode) {
				switch (statusCode) {
					case KICKOUT:
					case KICK_BY_OTHER_CLIENT:
						LogWrapper.info(TAG, "received kick out");
						closeSession();
						break;
					default:
						break;
				}
			}
		};
		// With no session, checkChatInfo only logs, because the callback is null. A hang-up
		// carrying another chat id is dropped so that a stale notify cannot end the current call.
		this.callHangupObserver = new Observer<AVChatCommonEvent>() {
			@Override
			public final void onEvent(AVChatCommonEvent hangupInfo) {
				if (checkChatInfo(null, "current chat info is null when received a hang up notify")) {
					if (chatData.getChatId() != hangupInfo.getChatId()) {
						LogWrapper.err(TAG, "notify hangup wrong chat id");
						return;
					}
					closeSession();
					MyAVChatManager.onEvent(callHangupObserverLst, hangupInfo);
					LogWrapper.info(TAG, "received hang up notification");
				}
			}
		};
		// A BUSY command becomes a CALLEE_ACK_BUSY event for the callee-ack observers. The event's
		// chat data is copied from chatData inside the loop, so it must run before closeSession
		// nulls chatData. Every other command goes to the control observers.
		this.callControlObserver = new Observer<AVChatControlEvent>() {
			@Override
			public final void onEvent(AVChatControlEvent controlInfo) {
				LogWrapper.info(TAG, "received control notification " + controlInfo.getControlCommand()
						.name());
				if (chatData != null && chatData.getChatId() == controlInfo
						.getChatId()) {
					if (controlInfo.getControlCommand() == AVChatControlCommand.BUSY) {
						handler.removeCallbacks(outgoingTimeoutCB);
						List<Observer<AVChatCalleeAckEvent>> observers = new ArrayList(callAckObserverLst
								.size());
						observers.addAll(callAckObserverLst);
						for (Observer<AVChatCalleeAckEvent> observer : observers) {
							observer.onEvent(new AVChatCalleeAckEvent(AVChatEventType.CALLEE_ACK_BUSY,
									new AVChatDataImpl(chatData.getChatId(), chatData.getAccount(), chatData
											.getChatType())));
						}
						closeSession();
						LogWrapper.info(TAG, " callee busy");
					} else {
						MyAVChatManager.onEvent(callControlObserverLst, controlInfo);
					}
				}
			}
		};
		this.handler = new Handler(context.getMainLooper());
		this.chatIdSet = new HashSet();
	}

	/**
	 * putAll replaces the uid of any account that is already present.
	 */
	private void addAccountUidMap(Map<String, Long> accountUidMap) {
		this.accountUidMap.putAll(accountUidMap);
	}

	/**
	 * Makes the session current, records its chat id for duplicate detection and merges its
	 * account map. Callers then set isIncomingCall and inMultiUserSession themselves.
	 */
	private void addChatData(AVChatDataImpl info) {
		this.chatData = info;
		this.chatIdSet.add(info.getChatId());
		addAccountUidMap(info.getAccountUidMap());
	}

	/**
	 * Returns whether a session exists. If none does, it reports failure code -1 to the callback
	 * (skipped when the callback is null) and logs the given message.
	 */
	private <T> boolean checkChatInfo(AVChatCallback<T> callback, String tag) {
		boolean isChatInfoPresent = chatData != null;
		if (!isChatInfoPresent) {
			onFailed(callback, -1);
			LogWrapper.err(TAG, tag);
		}
		return isChatInfoPresent;
	}

	/**
	 * Timers are removed first so that none of them fires into a half-closed session. Calling this
	 * again only repeats the removals and unsubscriptions. It leaves svcResultFuture and
	 * inMultiUserSession untouched.
	 */
	private void closeSession() {
		handler.removeCallbacks(incomingTimeoutCB);
		handler.removeCallbacks(outgoingTimeoutCB);
		handler.removeCallbacks(netBrokenTimeoutCB);
		handler.removeCallbacks(keepCallingNotifyCB);
		handler.removeCallbacks(userAccountUidMappingCB);
		UcSTARSDKClient.getService(AVChatObserver.class)
				.observeCalleeAckNotification(calleeAckObserver, false);
		UcSTARSDKClient.getService(AVChatObserver.class)
				.observeOnlineAckNotification(onlineAckObserver, false);
		UcSTARSDKClient.getService(AVChatObserver.class)
				.observeHangUpNotification(callHangupObserver, false);
		UcSTARSDKClient.getService(AVChatObserver.class)
				.observeControlNotification(callControlObserver, false);
		UcSTARSDKClient.getService(AVChatObserver.class)
				.observeUserAccountUidMappingNotification(accountUidMappingObserver, false);
		UcSTARSDKClient.getService(AuthServiceObserver.class)
				.observeOnlineStatus(onlineStatusObserver, false);
		// Per-session fields are reset only when a session existed; the engine is closed in every
		// case.
		if (chatData != null) {
			accountUidSet.clear();
			accountUidMap.clear();
			chatData = null;
			chatOptionalCfg = null;
			isCallAccepted = false;
			isIncomingCall = false;
			isNetworkNormal = true;
		}
		closeRtcEngine();
		LogWrapper.info(TAG, "close session");
	}

	/**
	 * Closes any earlier engine first, so starting twice never leaves two running. It returns
	 * false if the try block throws, and otherwise whatever startRtcEngine returns.
	 */
	private boolean createRtcEngine() {

		closeRtcEngine();

		try {
			SDKGlobal.getContext();
			StorageType type = StorageType.TYPE_LOG;
		} catch (Exception e) {
			LogWrapper.err(TAG, "rtcEngine create throw exception, e=" + e.getMessage());
			return false;
		}
		return startRtcEngine();
	}

	/**
	 * Null when the account has no uid yet.
	 */
	private Long findUid(String account) {
		return this.accountUidMap.get(account);
	}

	/**
	 * Initialization-on-demand holder: the instance is built on the first get(), and class
	 * initialization runs that construction only once.
	 */
	public static MyAVChatManager get() {
		return MyAVChatManager.InstanceHolder.INSTANCE;
	}

	/**
	 * A null or empty list does nothing. Iterating over a copy lets observers register or
	 * unregister during delivery without a ConcurrentModificationException.
	 */
	private static <T> void onEvent(List<Observer<T>> observers, T data) {
		if (observers != null && !observers.isEmpty()) {
			List<Observer<T>> oobs = new ArrayList(observers.size());
			oobs.addAll(observers);
			for (Observer<T> observer : oobs) {
				observer.onEvent(data);
			}
		}
	}

	/**
	 * Null-tolerant helpers so that every public method can accept a null callback.
	 */
	private static <T> void onException(AVChatCallback<T> callback, Throwable exception) {
		if (callback != null) {
			callback.onException(exception);
		}
	}

	private static <T> void onFailed(AVChatCallback<T> callback, int code) {
		if (callback != null) {
			callback.onFailed(code);
		}
	}

	private static <T> void onSuccess(AVChatCallback<T> callback, T data) {
		if (callback != null) {
			callback.onSuccess(data);
		}
	}

	/**
	 * A null list or null observer is ignored. Duplicates are allowed, so an observer registered
	 * twice is called twice, and one remove drops only one occurrence.
	 */
	private static <T> void registerObserver(List<Observer<T>> observers, Observer<T> observer, boolean register) {
		if (observers != null && observer != null) {
			if (register) {
				observers.add(observer);
			} else {
				observers.remove(observer);
			}
		}
	}

	/**
	 * Returns false without a session. The channel name and the caller name are both passed
	 * through NetConfig.parseJson, and server recording is requested only when both the option and
	 * netConfig.isRecord() are true. With a null config, only the multi-mode key is set.
	 */
	private boolean startRtcEngine() {
		if (chatData == null) {
			return false;
		}
		NetConfig netConfig = new NetConfig();
		netConfig.parseJson(chatData.getChannelName());
		netConfig.parseJson(chatData.getCallerName());

		RtcParameters chatParamtes = new RtcParameters();
		chatParamtes.setBoolean("key_session_multi_mode", inMultiUserSession);
		if (chatOptionalCfg != null) {
			chatParamtes.setBoolean("key_server_audio_record", chatOptionalCfg
					.serverRecordAudio() && netConfig.isRecord());
			chatParamtes.setBoolean("key_server_video_record", chatOptionalCfg
					.serverRecordVideo() && netConfig.isRecord());

			// The audience role is encoded as 1 and any other role as 0.
			chatParamtes.setInteger("key_session_multi_mode_user_role",
					chatOptionalCfg.audienceRole() ? 1 : 0);
			chatParamtes.setBoolean("key_audio_call_proximity", chatOptionalCfg
					.autoCallProximity());
			chatParamtes.setBoolean("key_video_crop_before_send", chatOptionalCfg
					.videoAutoCrop());
			chatParamtes.setBoolean("key_video_fps_reported", chatOptionalCfg
					.videoFpsReported());
			chatParamtes.setBoolean("key_video_default_front_camera", chatOptionalCfg
					.defaultFrontCamera());
			chatParamtes.setBoolean("key_video_rotate_before_rending", chatOptionalCfg
					.videoAutoRotate());
			chatParamtes.setInteger("key_video_quality", chatOptionalCfg.videoQuality()
					);
			chatParamtes.setInteger("key_device_default_rotation", chatOptionalCfg
					.defaultDeviceRotation());
			chatParamtes.setInteger("key_device_rotation_fixed_offset",
					chatOptionalCfg.deviceRotationFixedOffset());
			chatParamtes.setString("key_audio_effect_acoustic_echo_canceler",
					chatOptionalCfg.audioEffectAECMode());
			chatParamtes.setString("key_audio_effect_noise_suppressor",
					chatOptionalCfg.audioEffectNSMode());
			chatParamtes.setString("key_video_decoder_mode", chatOptionalCfg
					.videoDecoderMode());
			chatParamtes.setString("key_video_encoder_mode", chatOptionalCfg
					.videoEncoderMode());
			// A max bitrate of 0 or less leaves the key unset instead of writing that value.
			if (chatOptionalCfg.videoMaxBitrate() > 0) {
				chatParamtes.setInteger("key_video_max_bitrate", chatOptionalCfg
						.videoMaxBitrate());
			}
			chatParamtes.setBoolean("key_session_live_mode", chatOptionalCfg
					.live());
			chatParamtes.setString("key_session_live_url", chatOptionalCfg
					.liveUrl());
			chatParamtes.setInteger("key_video_frame_rate", chatOptionalCfg
					.videoFrameRate());
			chatParamtes.setInteger("key_session_live_pip_mode",
					chatOptionalCfg.livePIPMode());
			chatParamtes.setBoolean("key_audio_dtx_enable", chatOptionalCfg
					.audioDtx());
			chatParamtes.setBoolean("key_audio_high_quality", chatOptionalCfg
					.audioHighQuality());
		}
		// no media engine in this build (a device's part): the session starts with its parameters
		boolean reslut = true;
		LogWrapper.info(TAG, "startRtcEngine " + reslut);
		return reslut;
	}

	/**
	 * The incoming timeout is cancelled before the session check, so it stops even if accept then
	 * fails. A failed or thrown request ends the session.
	 */
	@Override
	public final void accept(AVChatOptionalConfig config, final AVChatCallback<Void> callback) {
		LogWrapper.info(TAG, "accept");
		handler.removeCallbacks(incomingTimeoutCB);
		if (checkChatInfo(callback, "current chat info is null when invoke accept")) {
			if (inMultiUserSession) {
				onException(callback, new RuntimeException("accept don't work in multi user session!"));
				return;
			}
			chatOptionalCfg = config;
			UcSTARSDKClient.getService(AVChatService.class).accept(chatData)
					.setCallback(new RequestCallback<Void>() {
						@Override
						public final void onException(Throwable exception) {
							closeSession();
							MyAVChatManager.onException(callback, exception);
							LogWrapper.info(TAG, "accept exception " + exception.getMessage());
						}

						@Override
						public final void onFailed(int code) {
							closeSession();
							MyAVChatManager.onFailed(callback, code);
							LogWrapper.info(TAG, "accept failed " + code);
						}

						@Override
						public final void onSuccess(Void returnValue) {
							// The session is checked again because it may have ended while the
							// request was pending. Hang-up and online-ack were already subscribed
							// in handleIncomingCall, so only control and online-status observers
							// are added here. An engine failure reports -1 but keeps the session
							// open.
							if (checkChatInfo(callback, "current chat info is null when accept request has response")) {
								isCallAccepted = true;
								UcSTARSDKClient.getService(AVChatObserver.class)
										.observeControlNotification(callControlObserver, true);
								UcSTARSDKClient.getService(AuthServiceObserver.class)
										.observeOnlineStatus(onlineStatusObserver, true);
								boolean success = createRtcEngine();
								LogWrapper.info(MyAVChatManager.this.TAG, "startEngine " + success);
								if (success) {
									MyAVChatManager.onSuccess(callback, null);
									LogWrapper.info(MyAVChatManager.this.TAG, "accept success");
								} else {
									MyAVChatManager.onFailed(callback, -1);
									LogWrapper.info(MyAVChatManager.this.TAG, "accept failed");
								}
							}
						}
					});
		}
	}

	/**
	 * Sends the agree or reject command for the peer's switch request. The local mode switches to
	 * video only after the server confirms an agree.
	 */
	@Override
	public final void ackSwitchToVideo(boolean agree, final AVChatCallback<Void> callback) {
		if (checkChatInfo(callback, "current chat info is null when invoke ackSwitchToVideo")) {
			if (inMultiUserSession) {
				onException(callback, new RuntimeException("multi user session not support switch mode!"));
				return;
			}
			UcSTARSDKClient.getService(AVChatService.class)
					.ackSwitchToVideo(chatData.getChatId(), agree ? AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE : AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_REJECT)
					.setCallback(new RequestCallback<Void>() {
						@Override
						public final void onException(Throwable exception) {
							MyAVChatManager.onException(callback, exception);
						}

						@Override
						public final void onFailed(int code) {
							MyAVChatManager.onFailed(callback, code);
						}

						@Override
						public final void onSuccess(Void returnValue) {
							if (agree) {
								switchAVMode(true);
							}
							MyAVChatManager.onSuccess(callback, null);
						}
					});
		}
	}

	/**
	 * Fails with -10 when the version check fails. The config is stored before the request is
	 * sent, and svcResultFuture is cleared whichever way the request ends.
	 */
	@Override
	public final void call(final String account, final AVChatType callTypeEnum, AVChatOptionalConfig config, AVChatNotifyOption notifyOpt, final AVChatCallback<AVChatData> callback) {
		LogWrapper.info(TAG, "call");
		if (!AndroidVerionChecker.checkVersion(Build.VERSION_CODES.JELLY_BEAN)) {
			onFailed(callback, -10);
			return;
		}
		this.chatOptionalCfg = config;

		this.isIncomingCall = false;
		this.inMultiUserSession = false;
		this.svcResultFuture = UcSTARSDKClient.getService(AVChatService.class)
				.call(account, callTypeEnum, notifyOpt);
		this.svcResultFuture.setCallback(new RequestCallback<AVChatDataImpl>() {
			@Override
			public final void onException(Throwable exception) {
				svcResultFuture = null;
				MyAVChatManager.onException(callback, exception);
			}

			@Override
			public final void onFailed(int code) {
				svcResultFuture = null;
				MyAVChatManager.onFailed(callback, code);
				LogWrapper.info(TAG, "call failed " + code);
			}

			@Override
			public final void onSuccess(AVChatDataImpl returnValue) {
				svcResultFuture = null;
				// The returned data is completed with the call type and the account from the
				// arguments before it becomes the session.
				returnValue.setChatType(callTypeEnum);
				returnValue.setAccount(account);
				addChatData(returnValue);
				notifyCallingStart();
				UcSTARSDKClient.getService(AVChatObserver.class)
						.observeCalleeAckNotification(calleeAckObserver, true);
				UcSTARSDKClient.getService(AVChatObserver.class)
						.observeHangUpNotification(callHangupObserver, true);
				UcSTARSDKClient.getService(AVChatObserver.class)
						.observeControlNotification(callControlObserver, true);
				UcSTARSDKClient.getService(AuthServiceObserver.class)
						.observeOnlineStatus(onlineStatusObserver, true);
				// 45000 ms = 45 s. Everything after the callee-ack subscription is in place before
				// this timeout is armed and before the app callback runs.
				handler.postDelayed(outgoingTimeoutCB, 45000);
				MyAVChatManager.onSuccess(callback, returnValue);
				LogWrapper.info(TAG, "call success");
			}
		});
	}

	/**
	 * Only creates the channel and touches no session state; a room session starts with joinRoom.
	 */
	@Override
	public final void createRoom(String roomName, String extension, final AVChatCallback<AVChatChannelInfo> callback) {
		LogWrapper.info(TAG, "createRoom");
		if (!AndroidVerionChecker.checkVersion(Build.VERSION_CODES.JELLY_BEAN)) {
			onFailed(callback, -10);
			return;
		}
		UcSTARSDKClient.getService(AVChatService.class).createChannelByName(roomName, extension)
				.setCallback(new RequestCallback<MyVChatChannelInfo>() {
					@Override
					public final void onException(Throwable exception) {
						MyAVChatManager.onException(callback, exception);
					}

					@Override
					public final void onFailed(int code) {
						MyAVChatManager.onFailed(callback, code);
					}

					@Override
					public final void onSuccess(MyVChatChannelInfo returnValue) {
						MyAVChatManager.onSuccess(callback, returnValue);
					}
				});
	}

	/**
	 * Returns false in every case and also logs when there is no session.
	 */
	@Override
	public final boolean enableAudienceRole(boolean enable) {
		if (!checkChatInfo(null, "current chat info is null when invoke enableAudienceRole")) {}
		return false;
	}

	/**
	 * Reverse lookup by scanning the map; it returns the first account whose uid equals the
	 * argument, or null if none matches.
	 */
	String findAccount(long uid) {
		String result = null;
		for (Map.Entry<String, Long> uidAccountSet : this.accountUidMap.entrySet()) {
			if (((Long) uidAccountSet.getValue()).longValue() == uid) {
				result = (String) uidAccountSet.getKey();
				break;

			}
		}
		return result;
	}

	/**
	 * Needs a session or a pending call request, and does not work for room sessions. An
	 * incoming call that is not yet accepted is rejected. Otherwise a request still pending is
	 * aborted, or an established call is hung up by chat id.
	 */
	@Override
	public final void hangUp(final AVChatCallback<Void> callback) {
		LogWrapper.info(TAG, "hangUp");
		// Proceeds when either a request is pending or a session exists. For a pending request
		// with no session, checkChatInfo would already have reported -1.
		if (this.svcResultFuture == null && !checkChatInfo(callback, "current chat info is null when invoke hang up")) {
			return;
		}
		if (inMultiUserSession) {
			onException(callback, new RuntimeException("hangUp don't work in multi user session!"));
			return;
		}
		// An incoming call that is not yet accepted is refused with reject, and its timeout is
		// cancelled.
		if ((this.isIncomingCall) && (!this.isCallAccepted)) {
			handler.removeCallbacks(incomingTimeoutCB);
			UcSTARSDKClient.getService(AVChatService.class).reject(this.chatData)
					.setCallback(new AVRequestCallback(callback, "reject"));
		} else {

			if (this.svcResultFuture != null) {
				LogWrapper.info(TAG, "hang up before call has response, now abort call and hang up automatically");

				// Aborting the pending request returns before closeSession, since no session has
				// been recorded yet.
				this.svcResultFuture.abort();
				this.svcResultFuture = null;
				return;
			}
			UcSTARSDKClient.getService(AVChatService.class).hangUp(this.chatData.getChatId())
					.setCallback(new AVRequestCallback(callback, "hang up"));
		}
		// Teardown happens right after the request is sent, without waiting for its answer;
		// AVRequestCallback reports the answer later.
		closeSession();
	}

	/**
	 * Returns false in every case; with no session it also logs.
	 */
	@Override
	public final boolean isAudienceRole() {
		if (!checkChatInfo(null, "current chat info is null when invoke isAudienceRole")) {}
		return false;
	}

	@Override
	public final boolean isLocalAudioMuted() {
		if (!checkChatInfo(null, "current chat info is null when invoke isLocalAudioMuted")) {}
		return false;
	}

	@Override
	public final boolean isLocalVideoMuted() {
		if (!checkChatInfo(null, "current chat info is null when invoke isLocalVideoMuted")) {}
		return false;
	}

	/**
	 * Returns false with no session or for an unmapped account, which is also logged, and returns
	 * false otherwise too.
	 */
	@Override
	public final boolean isRemoteAudioMuted(String account) {
		if (!checkChatInfo(null, "current chat info is null when invoke isRemoteAudioMuted")) {
			return false;
		}
		Long uid = findUid(account);
		if (uid == null) {
			LogWrapper.err(TAG, "isRemoteAudioMuted # account is null");
		}
		return false;
	}

	@Override
	public final boolean isRemoteVideoMuted(String account) {
		if (!checkChatInfo(null, "current chat info is null when invoke isRemoteVideoMuted")) {
			return false;
		}
		Long uid = findUid(account);
		if (uid == null) {
			LogWrapper.err(TAG, "isRemoteVideoMuted # account is null");
		}
		return false;
	}

	/**
	 * A null config is replaced with a default because live() is read straight away for the join
	 * request. inMultiUserSession is set before the request is sent, so one-to-one operations
	 * refuse while it is pending.
	 */
	@Override
	public final void joinRoom(final String roomName, final AVChatType callTypeEnum, AVChatOptionalConfig config, final AVChatCallback<AVChatData> callback) {
		LogWrapper.info(TAG, "joinRoom");
		if (!AndroidVerionChecker.checkVersion(Build.VERSION_CODES.JELLY_BEAN)) {
			onFailed(callback, -10);
			return;
		}
		this.chatOptionalCfg = (config == null ? new AVChatOptionalConfig() : config);

		this.isIncomingCall = false;
		this.inMultiUserSession = true;
		this.svcResultFuture = UcSTARSDKClient.getService(AVChatService.class)
				.joinChannelByName(roomName, this.chatOptionalCfg.live());
		this.svcResultFuture.setCallback(new RequestCallback<AVChatDataImpl>() {
			@Override
			public final void onException(Throwable exception) {
				svcResultFuture = null;
				MyAVChatManager.onException(callback, exception);
			}

			@Override
			public final void onFailed(int code) {
				svcResultFuture = null;
				MyAVChatManager.onFailed(callback, code);
				LogWrapper.info(TAG, "call failed " + code);
			}

			@Override
			public final void onSuccess(AVChatDataImpl returnValue) {
				svcResultFuture = null;
				returnValue.setChatType(callTypeEnum);
				returnValue.setRoomName(roomName);
				// Room sessions subscribe to uid-mapping and online status only; hang-up, control
				// and ack notifications are not used for rooms.
				addChatData(returnValue);
				UcSTARSDKClient.getService(AVChatObserver.class)
						.observeUserAccountUidMappingNotification(accountUidMappingObserver, true);
				UcSTARSDKClient.getService(AuthServiceObserver.class)
						.observeOnlineStatus(onlineStatusObserver, true);
				if (createRtcEngine()) {
					MyAVChatManager.onSuccess(callback, returnValue);
					LogWrapper.info(TAG, "call success");
				} else {
					MyAVChatManager.onFailed(callback, -1);
					LogWrapper.info(TAG, "call failed");
				}
			}
		});
	}

	/**
	 * Sends no leave request. It aborts a pending join if there is one, tears down locally and
	 * reports success.
	 */
	@Override
	public final void leaveRoom(AVChatCallback<Void> callback) {
		LogWrapper.info(TAG, "leaveRoom");
		if (!checkChatInfo(callback, "current chat info is null when invoke hang up")) {
			return;
		}
		if (!inMultiUserSession) {
			onException(callback, new RuntimeException("leaveRoom only work in multi user session!"));
			return;
		}
		if (svcResultFuture != null) {
			LogWrapper.info(TAG, "hang up before call has response, now abort call and hang up automatically");
			svcResultFuture.abort();
			svcResultFuture = null;
		}
		closeSession();
		onSuccess(callback, null);
	}

	/**
	 * Null and already-seen chat ids are ignored. The call is taken only while the phone state is
	 * IDLE and no other call is in progress.
	 */
	public final void handleIncomingCall(AVChatDataImpl avChatData) {
		if (avChatData == null) {
			return;
		}
		if (this.chatIdSet.contains(avChatData.getChatId())) {
			LogWrapper.info(TAG, "chat " + avChatData
					.getChatId() + " is already exist");
			return;
		}
		// A phone state other than IDLE, or an existing session, gets a busy reply instead.
		if (this.callState == PhoneCall.ECallState.IDLE && this.chatData == null) {
			addChatData(avChatData);
			this.isIncomingCall = true;
			this.inMultiUserSession = false;
			UcSTARSDKClient.getService(AVChatObserver.class)
					.observeHangUpNotification(callHangupObserver, true);
			UcSTARSDKClient.getService(AVChatObserver.class)
					.observeOnlineAckNotification(onlineAckObserver, true);
			// 45000 ms = 45 s for the user to answer before incomingTimeoutCB ends the session.
			this.handler.postDelayed(incomingTimeoutCB, 45000);
			onEvent(this.incomingCallObserverLst, avChatData);
			LogWrapper.info(TAG, "received incoming call, chat info = " + avChatData
					.toString());
		} else {
			LogWrapper.info(TAG, "reject incoming call info =" + avChatData
					.toString() + " as local phone is not idle");
			// The BUSY command goes out through ackSwitchToVideo with the incoming chat id. This
			// path does not record the id, so a repeated delivery gets another busy reply.
			UcSTARSDKClient.getService(AVChatService.class)
					.ackSwitchToVideo(avChatData.getChatId(), AVChatControlCommand.BUSY);
		}
	}

	/**
	 * Only logs when there is no session.
	 */
	@Override
	public final void muteLocalAudio(boolean mute) {
		checkChatInfo(null, "current chat info is null when invoke muteLocalAudio");
	}

	@Override
	public final void muteLocalVideo(boolean mute) {
		checkChatInfo(null, "current chat info is null when invoke muteLocalVideo");
	}

	/**
	 * Logs when there is no session or the account has no uid.
	 */
	@Override
	public final void muteRemoteAudio(String account, boolean mute) {
		if (checkChatInfo(null, "current chat info is null when invoke muteRemoteAudio")) {
			Long uid = findUid(account);
			if (uid == null) {
				LogWrapper.err(TAG, "muteRemoteAudio # account is null");
			}
		}
	}

	@Override
	public final void muteRemoteVideo(String account, boolean mute) {
		if (checkChatInfo(null, "current chat info is null when invoke muteRemoteVideo")) {
			Long uid = findUid(account);
			if (uid == null) {
				LogWrapper.err(TAG, "muteRemoteVideo # account is null");
			}
		}
	}

	/**
	 * The state is stored even without a session so that later incoming calls see it.
	 * INCOMING_CALL hangs up only an unaccepted call (code 1 if it was incoming, 2 if outgoing);
	 * DIALING_IN (3) and DIALING_OUT (4) always hang up. For example, an unaccepted outgoing call
	 * that is hung up on INCOMING_CALL reports 2 on success and -2 on failure.
	 */
	public final void notifyCallStateChanged(PhoneCall.ECallState state) {
		LogWrapper.info(TAG, "notify phone state changed, state=" + state
				.name());
		this.callState = state;
		if (this.chatData == null) {
			return;
		}
		if (state == PhoneCall.ECallState.INCOMING_CALL) {
			if (!this.isCallAccepted) {
				if (this.isIncomingCall) {
					hangUp(new AVChatCallbackImpl(1));
				} else {
					hangUp(new AVChatCallbackImpl(2));
				}
			}
		} else if (state == PhoneCall.ECallState.DIALING_IN) {
			hangUp(new AVChatCallbackImpl(3));
		} else if (state == PhoneCall.ECallState.DIALING_OUT) {
			hangUp(new AVChatCallbackImpl(4));
		}
	}

	/**
	 * The first keep-calling notify goes out after 5 s, and only if the chat data carries
	 * non-empty keep-calling data.
	 */
	void notifyCallingStart() {
		if ((this.chatData.getKeepCallingNotifyData() != null) && (this.chatData
				.getKeepCallingNotifyData().size() > 0)) {
			this.handler.postDelayed(this.keepCallingNotifyCB, 5000);
		}
	}

	/**
	 * Failures and exceptions are ignored, so the chain stops because nothing is reposted. A valid
	 * response replaces the notify data and schedules the next send 5 s later; an invalid one
	 * cancels it.
	 */
	void notifyKeepCalling() {
		if (this.chatData != null) {
			if ((this.chatData.getKeepCallingNotifyData() != null) && (
					!this.chatData.getKeepCallingNotifyData().isEmpty())) {
				UcSTARSDKClient.getService(AVChatService.class)
						.sendKeepCallingNotifyToIOS(this.chatData)
						.setCallback(new RequestCallback<KeepCallingNotifyInfo>() {
							@Override
							public final void onException(Throwable exception) {}

							@Override
							public final void onFailed(int code) {}

							@Override
							public final void onSuccess(KeepCallingNotifyInfo response) {
								// The session may have ended while the request was in flight, and
								// then the response is dropped.
								if (checkChatInfo(null, "current chat info is null when send keep calling notify has response")) {
									if (response.isValid()) {
										chatData.setKeepCallingNotifyData(response.getKeepCallingNotifyData());
										handler.postDelayed(keepCallingNotifyCB, 5000);
									} else {
										handler.removeCallbacks(keepCallingNotifyCB);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Adds or removes directly, so a duplicate registration is kept; a null observer is ignored.
	 */
	@Override
	public final void observeAVChatState(AVChatStateObserver observer, boolean register) {
		LogWrapper.info(TAG, "observeAVChatState->" + observer + "#" + register);
		if (observer != null) {
			if (register) {
				this.callStateObderverLst.add(observer);
			} else {
				this.callStateObderverLst.remove(observer);
			}
		}
	}

	/**
	 * Receives the codes from AVChatCallbackImpl when a phone-state change forced a hang-up.
	 */
	@Override
	public final void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
		LogWrapper.info(TAG, "observeAutoHangUpForLocalPhone->" + observer + "#" + register);
		registerObserver(this.autoHangUpForLocalPhoneObserverLst, observer, register);
	}

	/**
	 * App observers here also get the synthetic CALLEE_ACK_BUSY events built from BUSY controls.
	 */
	@Override
	public final void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
		LogWrapper.info(TAG, "observeCalleeAckNotification->" + observer + "#" + register);
		registerObserver(this.callAckObserverLst, observer, register);
	}

	@Override
	public final void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
		LogWrapper.info(TAG, "observeControlNotification->" + observer + "#" + register);
		registerObserver(this.callControlObserverLst, observer, register);
	}

	@Override
	public final void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
		LogWrapper.info(TAG, "observeHangUpNotification->" + observer + "#" + register);
		registerObserver(this.callHangupObserverLst, observer, register);
	}

	@Override
	public final void observeIncomingCall(final Observer<AVChatData> observer, boolean register) {
		LogWrapper.info(TAG, "observeIncomingCall->" + observer + "#" + register);
		registerObserver(this.incomingCallObserverLst, observer, register);
	}

	@Override
	public final void observeOnlineAckNotification(final Observer<AVChatOnlineAckEvent> observer, boolean register) {
		LogWrapper.info(TAG, "observeOnlineAckNotification->" + observer + "#" + register);
		registerObserver(this.onlineAckObserverLst, observer, register);
	}

	@Override
	public final void observeTimeoutNotification(final Observer<AVChatTimeOutEvent> observer, boolean register) {
		LogWrapper.info(TAG, "observeTimeoutNotification->" + observer + "#" + register);
		registerObserver(this.chatTimeoutObserverLst, observer, register);
	}

	/**
	 * The local mode switches to audio as soon as the server accepts the request, without waiting
	 * for the peer.
	 */
	@Override
	public final void requestSwitchToAudio(final AVChatCallback<Void> callback) {
		if (checkChatInfo(callback, "current chat info is null when invoke requestSwitchToAudio")) {
			if (inMultiUserSession) {
				onException(callback, new RuntimeException("multi user session not support switch mode!"));
				return;
			}
			UcSTARSDKClient.getService(AVChatService.class)
					.ackSwitchToVideo(chatData.getChatId(), AVChatControlCommand.SWITCH_VIDEO_TO_AUDIO)
					.setCallback(new RequestCallback<Void>() {
						@Override
						public final void onException(Throwable exception) {
							MyAVChatManager.onException(callback, exception);
							LogWrapper.info(TAG, "send switch to audio request throws exception, e=" + exception
									.getMessage());
						}

						@Override
						public final void onFailed(int code) {
							MyAVChatManager.onFailed(callback, code);
							LogWrapper.info(TAG, "send switch to audio request failed, code=" + code);
						}

						@Override
						public final void onSuccess(Void returnValue) {
							switchAVMode(false);
							MyAVChatManager.onSuccess(callback, null);
							LogWrapper.info(TAG, "send switch to audio request success");
						}
					});
		}
	}

	/**
	 * Only sends the request; nothing here switches the local mode.
	 */
	@Override
	public final void requestSwitchToVideo(final AVChatCallback<Void> callback) {
		if (checkChatInfo(callback, "current chat info is null when invoke requestSwitchToVideo")) {
			if (inMultiUserSession) {
				onException(callback, new RuntimeException("multi user session not support switch mode!"));
				return;
			}
			UcSTARSDKClient.getService(AVChatService.class)
					.ackSwitchToVideo(chatData.getChatId(), AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO)
					.setCallback(new AVRequestCallback(callback, "request switch to video"));
		}
	}

	/**
	 * Needs no session. It returns true only when the account has a mapped uid.
	 */
	@Override
	public final boolean setupVideoRender(String account, AVChatVideoRender render, boolean hide, int mode) {
		Long uid = findUid(account);
		if (uid == null) {
			LogWrapper.err(TAG, "setupVideoRender error: find account is null");
			return false;
		}
		return true;
	}

	/**
	 * Returns false in every case; with no session or an unmapped account it also logs.
	 */
	@Override
	public final boolean takeSnapshot(String account) {
		if (!checkChatInfo(null, "current chat info is null when invoke takeSnapshot")) {
			return false;
		}
		Long uid = findUid(account);
		if (uid == null) {
			LogWrapper.err(TAG, "takeSnapshot # account is null");
		}
		return false;
	}

	private void closeRtcEngine() {}

	@Override
	public final boolean hasMultipleCameras() {
		return false;
	}

	@Override
	public final boolean isLocalRecording() {
		return false;
	}

	@Override
	public final boolean pauseAudioMixing() {
		return false;
	}

	@Override
	public final boolean resumeAudioMixing() {
		return false;
	}

	@Override
	public final void setParameter(String key, Object value) {}

	@Override
	public final void setParameters(AVChatParameters parameters) {}

	@Override
	public final void setSpeaker(boolean enable) {}

	@Override
	public final boolean speakerEnabled() {
		return false;
	}

	@Override
	public final boolean startAudioMixing(String path, boolean loopback, boolean replace, int cycle, float volume) {
		return false;
	}

	@Override
	public final boolean startLive() {
		return false;
	}

	@Override
	public final boolean startLocalRecord() {
		return false;
	}

	@Override
	public final boolean stopAudioMixing() {
		return false;
	}

	@Override
	public final boolean stopLive() {
		return false;
	}

	@Override
	public final boolean stopLocalRecord() {
		return false;
	}

	/**
	 * Called after a confirmed switch to video (true) or to audio (false).
	 */
	void switchAVMode(boolean isVideo) {}

	@Override
	public final void switchCamera() {}

	/**
	 * Returns null whatever the argument.
	 */
	@Override
	public final AVChatParameters getParameters(AVChatParameters parameters) {
		return null;
	}

	/**
	 * Callback for hang-ups forced by phone-state changes. It turns the outcome into one code for
	 * the auto-hang-up observers: the positive event code on success, its negation on failure, and
	 * 0 on an exception.
	 */
	private class AVChatCallbackImpl implements AVChatCallback<Void> {
		private int eventCode;
		private String description;

		public AVChatCallbackImpl(int code) {
			this.eventCode = code;
			this.description = "handle local call";
		}

		@Override
		public void onException(Throwable exception) {
			MyAVChatManager.onEvent(
					MyAVChatManager.this.autoHangUpForLocalPhoneObserverLst, Integer.valueOf(0));
			// description is set to fixed text in the constructor, so this log line runs on every
			// exception.
			if (!TextUtils.isEmpty(this.description)) {
				LogWrapper.info(MyAVChatManager.this.TAG, this.description + " throws exception, e=" + exception
						.getMessage());
			}
		}

		@Override
		public void onFailed(int code) {
			// Example: event code 3 (DIALING_IN) that fails is reported as -3.
			MyAVChatManager.onEvent(
					MyAVChatManager.this.autoHangUpForLocalPhoneObserverLst, Integer.valueOf(this.eventCode * -1));
		}

		@Override
		public void onSuccess(Void param) {
			MyAVChatManager.onEvent(
					MyAVChatManager.this.autoHangUpForLocalPhoneObserverLst, Integer.valueOf(this.eventCode));
		}
	}

	/**
	 * Passes a request's outcome to the app callback, which may be null, and logs it with the
	 * given label. An empty label skips the log.
	 */
	private class AVRequestCallback implements RequestCallback<Void> {
		private AVChatCallback<Void> callback;
		private String info;

		public AVRequestCallback(AVChatCallback<Void> callback, String info) {
			this.callback = callback;
			this.info = info;
		}

		@Override
		public void onException(Throwable exception) {
			MyAVChatManager.onException(this.callback, exception);
			if (!TextUtils.isEmpty(info)) {
				LogWrapper.info(MyAVChatManager.this.TAG, info + " throws exception, e=" + exception
						.getMessage());
			}
		}

		@Override
		public void onFailed(int code) {
			MyAVChatManager.onFailed(this.callback, code);
			if (!TextUtils.isEmpty(info)) {
				LogWrapper.err(MyAVChatManager.this.TAG, info + " failed, code=" + code);
			}
		}

		@Override
		public void onSuccess(Void param) {
			MyAVChatManager.onSuccess(this.callback, null);
			if (!TextUtils.isEmpty(info)) {
				LogWrapper.info(MyAVChatManager.this.TAG, info + " success");
			}
		}
	}

	/**
	 * Builds the instance with SDKGlobal.getContext(), so that context must be available by the
	 * first get() call.
	 */
	private static class InstanceHolder {
		public static final MyAVChatManager INSTANCE = new MyAVChatManager(SDKGlobal.getContext());
	}
}
