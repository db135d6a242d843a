/*
 * Binds a concrete Request to BaseRequest, defaulting to DEFAULT_POLICY with no resends and
 * timeout 30, and leaves an empty response handler for subclasses to override.
 */
package com.ixtero.android.biz.request.timed;

import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.response.Response;

/**
 * 带超时策略的请求实现
 */

public class TimedRequest extends BaseRequest {
    @Override
    public final Request getRequest() {
        return req;
    }
    protected final Request req;

    public TimedRequest(Request req) {
        this(req, TimePolicy.DEFAULT_POLICY);
    }

    public TimedRequest(Request req, TimePolicy policy) {
        super(policy);
        this.req = req;
    }

    @Override
    public void onResponse(Response response) {

    }
}
