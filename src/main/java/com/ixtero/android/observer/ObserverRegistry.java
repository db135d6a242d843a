package com.ixtero.android.observer;

import android.os.Handler;

import com.ixtero.android.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description  Fire Observers Update Info
 */
public final class ObserverRegistry {

	private final ObserverHandler handler; // notify msg handler

	// Observers
	private final Map<String, List<Observer>> observers = new ConcurrentHashMap<String, List<Observer>>();

	ObserverRegistry(Handler handler) {
		this.handler = new ObserverHandler(handler);
	}

	/**
	 * Register or UnRegister Observer
	 * 
	 * @param tx transaction info
	 * @return True is successfully, or False
	 */
	public final boolean register(InvocationTx tx) {
		// The annotation may sit on the declaring interface or on the method itself.
		if (tx.eventProc.method.getDeclaringClass().getAnnotation(AObserve.class) != null
				|| tx.eventProc.method.getAnnotation(AObserve.class) != null) {
			// Args must like < observer instance , boolean>
			Object[] args = tx.eventProc.event;
			// Only the arguments (Observer, Boolean) are accepted. Anything else returns false and
			// leaves the registry unchanged.
			if (args == null || args.length != 2 || !(args[0] instanceof Observer) || !(args[1] instanceof Boolean)) {
				return false;
			}
			Observer observer = (Observer) args[0];
			List<Observer> observerList = observers.get(tx.eventProc.methodKey);
			// True adds the observer and false removes it. Adding the same observer twice stores
			// it twice, and each remove takes out one copy.
			if ((Boolean) args[1]) {
				if (observerList == null) {// create list for this method
					synchronized (observers) {
						observerList = observers.get(tx.eventProc.methodKey);
						if (observerList == null) {
							observerList = new ArrayList<Observer>();
							observers.put(tx.eventProc.methodKey, observerList);
						}
					}
				}
				// add observer
				synchronized (observerList) {
					observerList.add(observer);
				}
				handler.dispatch(tx.eventProc.methodKey, observer);
			} else if (observerList != null) {
				// remove
				synchronized (observerList) {
					// Removing an observer that is not registered still returns true.
					observerList.remove(observer);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Notify observers updating
	 * 
	 * @param tx Transaction info
	 * @return True is success, or False
	 */
	final boolean notifyObservers(InvocationTx tx) {
		String method = tx.eventProc.methodKey;
		List<Observer> list = observers.get(method);
		if (list == null) {
			return false;
		}
		List<Observer> cacheList;
		synchronized (list) {
			// Copying under the lock lets observers register or unregister from inside onEvent
			// without a ConcurrentModificationException. onEvent runs outside the lock.
			cacheList = new ArrayList<Observer>(list);
		}
		for (Observer observer : cacheList) {
			// Only the first argument is delivered, so the event array must not be empty.
			observer.onEvent(tx.eventProc.event[0]);
		}
		return true;
	}
}
