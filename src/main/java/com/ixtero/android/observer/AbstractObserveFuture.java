package com.ixtero.android.observer;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;

/**
 * Abstract Observer Future
 * 
 * @param <T> Obj of observered
 * @param <E>传递回来的对象
 */
public abstract class AbstractObserveFuture<T, E> implements AbortableFuture<E> {

	/**
	 * The observed object passed in at construction, kept for subclasses.
	 */
	protected T obj;

	public AbstractObserveFuture(T obj) {
		this.obj = obj;
	}

	/**
	 * The callback is ignored here, so subclasses must override this to deliver results.
	 */
	@Override
	public void setCallback(RequestCallback<E> callback) {
	}

}
