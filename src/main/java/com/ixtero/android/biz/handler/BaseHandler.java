package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.observer.InvocationTx;

/**
 * Base for handlers of replies to requests this client sent: finds the request a reply answers
 * and completes the transaction waiting on it.
 */
public abstract class BaseHandler extends ResponseHandler {

	/**
	 * The request the response answers, or null when none is waiting for it (a push, or a reply
	 * that came after its request was answered with a timeout).
	 */
	protected Request getRequest(Response response) {
		return BizDispatcher.getInstance().retrieveRequest(response);
	}

	/**
	 * Completes the request's transaction with the response's result code and the given result.
	 * Requests without a transaction are left as they are.
	 */
	protected final void replyRequest(Response response, Object result) {
		Request request = getRequest(response);
		if (request != null && request.getTransaction() instanceof InvocationTx) {
			((InvocationTx) request.getTransaction()).setResultCode(response.getResCode()).setResult(result).processResult();
		}
	}
}
