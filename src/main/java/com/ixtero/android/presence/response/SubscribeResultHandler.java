/*
 * Passes the two integers of a subscribe result reply to PacketSender.handleResult, first then
 * second, with no checks of its own.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid2.TwoIntResponse;
import com.ixtero.android.core.PacketSender;

public final class SubscribeResultHandler extends ResponseHandler {

	public SubscribeResultHandler() {
	}

	@Override
	public final void onResponse(Response r) {
		TwoIntResponse res = (TwoIntResponse) r;
		PacketSender.getInstance().handleResult(res.getFirst(), res.getSecond());
	}

}
