/*
 * Answers the pending request for any response, successful or not, with a null result and no local
 * change.
 */
package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;

public final class ReplyOnlyHandler extends BaseHandler {

    @Override
    public final void onResponse(Response response) {
        replyRequest(response, null);
    }
}
