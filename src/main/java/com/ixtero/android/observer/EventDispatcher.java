package com.ixtero.android.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.plugin.PluginLoader;
import com.ixtero.android.sdk.AbortableFuture;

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

	/**
	 * Core services, as interface and implementation class names. They are looked up by name, so a
	 * service whose implementation is not part of the app is left out.
	 */
	private static final String[][] CORE_SERVICES = {
			{ "com.ixtero.android.sdk.auth.AuthService", "com.ixtero.android.biz.impl.AuthServiceImpl" },
			{ "com.ixtero.android.sdk.conference.ConferenceService", "com.ixtero.android.biz.impl.ConferenceServiceImpl" },
			{ "com.ixtero.android.sdk.depart.DepartService", "com.ixtero.android.biz.impl.DepartServiceImpl" },
			{ "com.ixtero.android.sdk.externalmsg.ExternalMsgService", "com.ixtero.android.biz.impl.ExternalMsgServiceImpl" },
			{ "com.ixtero.android.sdk.friend.FriendService", "com.ixtero.android.biz.impl.FriendServiceImpl" },
			{ "com.ixtero.android.sdk.mixpush.MixPushService", "com.ixtero.android.biz.impl.MixPushServiceImpl" },
			{ "com.ixtero.android.sdk.nos.NosService", "com.ixtero.android.biz.impl.NosServiceImpl" },
			{ "com.ixtero.android.sdk.settings.SettingsService", "com.ixtero.android.biz.impl.SettingsServiceImpl" },
			{ "com.ixtero.android.sdk.presence.PresenceService", "com.ixtero.android.presence.PresenceServiceImpl" },
			{ "com.ixtero.android.sdk.property.IxteRoPropertyService", "com.ixtero.android.property.PropertyServiceImpl" } };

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
		for (String[] names : CORE_SERVICES) {
			try {
				Class<?> service = Class.forName(names[0], true, context.getClassLoader());
				services.put(service,
						Class.forName(names[1], true, context.getClassLoader()).asSubclass(TransactionHolder.class));
			} catch (ClassNotFoundException e) {
				LogWrapper.infoUI("service not available: " + names[0]);
			}
		}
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
