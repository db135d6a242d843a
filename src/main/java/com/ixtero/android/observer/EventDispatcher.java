package com.ixtero.android.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.biz.impl.AuthServiceImpl;
import com.ixtero.android.biz.impl.ChatRoomServiceImpl;
import com.ixtero.android.biz.impl.ConferenceServiceImpl;
import com.ixtero.android.biz.impl.DepartServiceImpl;
import com.ixtero.android.biz.impl.ExternalMsgServiceImpl;
import com.ixtero.android.biz.impl.FriendServiceImpl;
import com.ixtero.android.biz.impl.TeamServiceImpl;
import com.ixtero.android.biz.impl.MixPushServiceImpl;
import com.ixtero.android.biz.impl.MsgServiceImpl;
import com.ixtero.android.biz.impl.NosServiceImpl;
import com.ixtero.android.biz.impl.SettingsServiceImpl;
import com.ixtero.android.biz.impl.UserServiceImpl;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.plugin.PluginLoader;
import com.ixtero.android.presence.PresenceServiceImpl;
import com.ixtero.android.property.PropertyServiceImpl;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.chatroom.ChatRoomService;
import com.ixtero.android.sdk.conference.ConferenceService;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.externalmsg.ExternalMsgService;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.presence.PresenceService;
import com.ixtero.android.sdk.property.IxteRoPropertyService;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.uinfo.UserService;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the calls made through the service proxies and delivers observer events.
 * <p>
 * A call on an observer interface registers or unregisters the observer. Any other call goes to
 * the implementation of its service interface, with its InvocationTx set in TransactionHolder. A
 * synchronous call runs on the caller's thread and returns the implementation's value. An
 * asynchronous call runs on the dispatcher thread and the caller gets an InvocationFuture2, whose
 * callback receives the result on the main thread once the implementation calls
 * tx.processResult().
 */
public final class EventDispatcher {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final ObserverRegistry observers = new ObserverRegistry(mainHandler);

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "EventDispatcher");
		thread.setDaemon(true);
		return thread;
	});

	// service interface -> implementation class, and implementation class -> its one instance
	private static final Map<Class<?>, Class<? extends TransactionHolder>> services = new ConcurrentHashMap<Class<?>, Class<? extends TransactionHolder>>();
	private static final Map<Class<?>, TransactionHolder> impls = new ConcurrentHashMap<Class<?>, TransactionHolder>();

	// asynchronous calls waiting for their result, by transaction id
	private static final Map<Integer, Pending> pending = new ConcurrentHashMap<Integer, Pending>();

	private EventDispatcher() {
	}

	/**
	 * Registers the core services and those of the plugins loaded before.
	 */
	public static void init(Context context) {
		services.put(AuthService.class, AuthServiceImpl.class);
		services.put(ChatRoomService.class, ChatRoomServiceImpl.class);
		services.put(ConferenceService.class, ConferenceServiceImpl.class);
		services.put(DepartService.class, DepartServiceImpl.class);
		services.put(ExternalMsgService.class, ExternalMsgServiceImpl.class);
		services.put(MixPushService.class, MixPushServiceImpl.class);
		services.put(SettingsService.class, SettingsServiceImpl.class);
		services.put(PresenceService.class, PresenceServiceImpl.class);
		services.put(IxteRoPropertyService.class, PropertyServiceImpl.class);
		services.put(MsgService.class, MsgServiceImpl.class);
		services.put(NosService.class, NosServiceImpl.class);
		services.put(FriendService.class, FriendServiceImpl.class);
		services.put(TeamService.class, TeamServiceImpl.class);
		services.put(UserService.class, UserServiceImpl.class);
		services.putAll(PluginLoader.get().getInvocationTxMap());
	}

	/**
	 * Posts an event to the observers registered under the method key (interface simple name, "/",
	 * observe method name). They receive it on the main thread.
	 */
	public static void postEvent(String methodKey, Object event) {
		final InvocationTx tx = new InvocationTx();
		tx.eventProc.methodKey = methodKey;
		tx.setEvent(new Object[] { event });
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				observers.notifyObservers(tx);
			}
		});
	}

	static Object execute(final InvocationTx tx) {
		if (observers.register(tx)) {
			return null;
		}
		final TransactionHolder impl = getImpl(tx.eventProc.method.getDeclaringClass());
		if (!tx.isAsync()) {
			try {
				return invoke(impl, tx);
			} catch (RuntimeException | Error e) {
				throw e;
			} catch (Throwable t) {
				throw new IllegalStateException(t);
			}
		}
		InvocationFuture2 future = new InvocationFuture2(tx);
		final Pending call = new Pending(future);
		// A void method has no result to wait for.
		if (!tx.eventProc.method.getReturnType().equals(void.class)) {
			pending.put(tx.getId(), call);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Object res = invoke(impl, tx);
					// The implementation's own future, if any, is what an abort acts on.
					if (res instanceof AbortableFuture) {
						call.implFuture = (AbortableFuture) res;
					}
				} catch (Throwable t) {
					LogWrapper.err("EventDispatcher", "invoke " + tx + " failed", t);
					tx.withExc(t).processResult();
				}
			}
		});
		return future;
	}

	/**
	 * Hands the transaction's result to the callback of its future, on the main thread. Only the
	 * first result of a transaction is delivered.
	 */
	static void handleResult(InvocationTx tx) {
		final Pending call = pending.remove(tx.getId());
		if (call != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					call.future.dispatchResult();
				}
			});
		}
	}

	/**
	 * Drops the pending result of the transaction and aborts the implementation's own future.
	 */
	static boolean abort(InvocationTx tx) {
		Pending call = pending.remove(tx.getId());
		return call != null && call.implFuture != null && call.implFuture.abort();
	}

	private static Object invoke(TransactionHolder impl, InvocationTx tx) throws Throwable {
		TransactionHolder.setTransaction(tx);
		try {
			return tx.eventProc.method.invoke(impl, tx.getEvent());
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			TransactionHolder.clear();
		}
	}

	private static TransactionHolder getImpl(Class<?> service) {
		Class<? extends TransactionHolder> implClass = services.get(service);
		if (implClass == null) {
			throw new IllegalStateException("No implementation of " + service.getName());
		}
		TransactionHolder impl = impls.get(implClass);
		if (impl == null) {
			synchronized (impls) {
				impl = impls.get(implClass);
				if (impl == null) {
					try {
						impl = implClass.getDeclaredConstructor().newInstance();
					} catch (Exception e) {
						throw new IllegalStateException("Cannot create " + implClass.getName(), e);
					}
					impls.put(implClass, impl);
				}
			}
		}
		return impl;
	}

	private static final class Pending {
		final InvocationFuture2 future;
		volatile AbortableFuture implFuture;

		Pending(InvocationFuture2 future) {
			this.future = future;
		}
	}
}
