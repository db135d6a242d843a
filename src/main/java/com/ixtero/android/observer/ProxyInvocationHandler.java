/*
 * Turns each call on a proxied interface into an InvocationTx holding the arguments, the method
 * and a key of interface simple name plus method name, then hands it to EventDispatcher.execute.
 * Its result returns to the caller.
 */
package com.ixtero.android.observer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ProxyInvocationHandler implements InvocationHandler {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		boolean voidRet = method.getReturnType().equals(void.class) || method.getReturnType().equals(Void.class);
		boolean reqReturn = !voidRet;
		// Sync means non-void and a return type unable to hold an InvocationFuture2; for example,
		// int is sync, while void or AbortableFuture is async.
		boolean sync = reqReturn && !method.getReturnType().isAssignableFrom(InvocationFuture2.class);
		InvocationTx tx = new InvocationTx();
		tx.setEvent(args);
		tx.eventProc.method = method;
		tx.eventProc.methodKey = tx.getEvtMethodCls() + "/" + tx.getEvtMethodName();
		tx.setNotVoid(reqReturn);
		tx.setAsync(!sync);
		Object future = EventDispatcher.execute(tx);
		if (sync) {
			// Unboxing null into a primitive return would throw in the proxy, hence the zero
			// default.
			return DefaultValues.valueOrDefault(method.getReturnType(), future);
		}
		return future;
	}

	/**
	 * Default Values
	 */
	private static class DefaultValues {

		private static final Map<Class, Object> defaults = new HashMap<Class, Object>(7);
		static {
			defaults.put(int.class, (int) 0);
			defaults.put(long.class, (long) 0);
			defaults.put(boolean.class, false);
			defaults.put(byte.class, (byte) 0);
			defaults.put(float.class, (float) 0);
			defaults.put(double.class, (double) 0);
			defaults.put(char.class, (char) 0);
		}

		/**
		 * Returning defautl value for the given class
		 * 
		 * @param clazz class of return object
		 * @param value
		 * @return default obj
		 */
		@SuppressWarnings("unchecked")
		static Object valueOrDefault(Class clazz, Object value) {
			return value == null && defaults.containsKey(clazz) ? defaults.get(clazz) : value;
		}
	}

}
