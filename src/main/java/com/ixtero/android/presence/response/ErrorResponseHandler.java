/*
 * Handles an error status from the server. It stores the status as the global error code, records
 * status and message with SystemErrorManager, then posts StatusCode.FORBIDDEN on the
 * AuthServiceObserver online-status event.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.SystemErrorManager;
import com.ixtero.android.protocol.response.StatusMessageResponse;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.AuthServiceObserver;

public final class ErrorResponseHandler extends ResponseHandler {

	@Override
	public final void onResponse(Response r) {
		// Only a StatusMessageResponse is accepted; any other type throws ClassCastException here.
		StatusMessageResponse smRes = (StatusMessageResponse)r;
		int status = smRes.getStatus();
		String message = smRes.getMessage();
		SDKGlobal.setErrorCode(status);
		SystemErrorManager.getIntance().addErrorInfo(status, message);
		EventDispatcher.postEvent(AuthServiceObserver.class.getSimpleName() + "/observeOnlineStatus", StatusCode.FORBIDDEN);
	}

}
