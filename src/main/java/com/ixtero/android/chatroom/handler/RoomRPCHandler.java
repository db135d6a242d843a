/*
 * Base class for chat-room handlers: getRequest, made final, always locates the request a response
 * belongs to through RoomSvcProvider.retrieveRequest.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomSvcProvider;

public abstract class RoomRPCHandler extends BaseHandler {


    @Override
    protected final BaseRequest getRequest(Response response) {
        return RoomSvcProvider.get().retrieveRequest(response);
    }
}
