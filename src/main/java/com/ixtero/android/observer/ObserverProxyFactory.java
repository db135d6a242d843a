/*
 * Hands out one cached dynamic proxy per interface, each backed by its own ProxyInvocationHandler,
 * so calls on that interface become InvocationTx transactions.
 */
package com.ixtero.android.observer;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: Proxy Factory
 */
public final class ObserverProxyFactory {
	private final Map<Class<?>, Object> proxies = new HashMap<Class<?>, Object>();

	/**
	 * getProxy
	 * 
	 * @param proxiedInf proxied interface
	 * @return proxy
	 */
	public final <T> T getProxy(Class<T> proxiedInf) {
		if (!proxiedInf.isInterface()) {
			throw new IllegalArgumentException("Only accept interface: " + proxiedInf);
		}
		// Locking around the lookup and creation means concurrent callers for one interface share
		// a single proxy.
		synchronized (proxies) {
			Object proxy = proxies.get(proxiedInf);
			if (proxy == null) {
				proxy = Proxy.newProxyInstance(proxiedInf.getClassLoader(),
						new Class[] { proxiedInf }, new ProxyInvocationHandler());
				if (proxy != null) {
					proxies.put(proxiedInf, proxy);
				}
			}
			return (T) proxy;
		}
	}
}
