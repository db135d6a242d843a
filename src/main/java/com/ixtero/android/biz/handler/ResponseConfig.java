package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.response.Response;

/**
 * What a ResponseDisposer does around each handler: matching the response to the request it
 * answers (RequestTaskMgr: stop its timeout before, pass it the reply after).
 */
public interface ResponseConfig {

    boolean preProcess(Response response);

    boolean postProcess(Response response);
}
