package com.ixtero.android.observer;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;

/**
 * Invocation future
 */
public class InvocationFuture2 implements AbortableFuture {

	private InvocationTx tx;
	private RequestCallback callback;

	/**
	 * Constructor
	 * 
	 * @param tx InvocationTx object
	 */
	public InvocationFuture2(InvocationTx tx) {
		this.tx = tx;
	}

	/**
	 * Putting the result of this invocation
	 * 
	 * @param resCode Result code
	 * @param res Result object
	 */
	public final void putResult(int resCode, Object res) {
		// Code and result are written in two steps, so the pair is not updated atomically.
		this.tx.setResultCode(resCode);
		this.tx.setResult(res);
	}

	@Override
	public boolean abort() {
		return EventDispatcher.abort(this.tx);
	}

	@Override
	public final void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	/**
	 * Notify result 
	 */
	public final void dispatchResult() {
		// With no callback set, the result is not delivered anywhere.
		if (this.callback != null) {
			int resCode = this.tx.resInfo.code;
			if (resCode == 200) {
				this.callback.onSuccess(this.tx.resInfo.result);
			} else {
				// Any code other than 200 counts as failure. A Throwable result goes to
				// onException, and anything else passes the bare code to onFailed.
				if (this.tx.resInfo.result instanceof Throwable) {
					this.callback.onException((Throwable) this.tx.resInfo.result);
				} else {
					this.callback.onFailed(resCode);
				}
			}
		}
	}

}
