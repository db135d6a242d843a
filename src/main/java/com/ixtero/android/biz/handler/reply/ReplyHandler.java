/*
 * Answers the pending request with the reply's text on success, or with null otherwise.
 */
package com.ixtero.android.biz.handler.reply;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.misc.TextResponse;

public final class ReplyHandler extends BaseHandler {

	@Override
	public final void onResponse(Response response) {
		// The cast to TextResponse runs only when the reply succeeded.
		this.replyRequest(response, response.isSuccess() ? ((TextResponse) response).getText() : null);
	}
}
