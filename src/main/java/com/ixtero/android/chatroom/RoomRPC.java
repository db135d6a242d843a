/*
 * Timed request bound to one chat room. It sends its wrapped request through RoomSvcProvider for
 * the stored room id. When it must complete with a code, such as on timeout, it builds a response
 * head by copying the request's packet head with that code and hands it to the same provider.
 */
package com.ixtero.android.chatroom;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.request.timed.TimedRequest;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.response.Response;

public class RoomRPC extends TimedRequest {

    protected final String roomId;

    public RoomRPC(String roomId, BaseRequest req) {
        this(roomId, req, TimePolicy.DEFAULT_POLICY);
    }

    public RoomRPC(String roomId, BaseRequest req, TimePolicy timePolicy) {
        super(req, timePolicy);
        this.roomId = roomId;
    }

    @Override
    protected boolean doSendRequest() {
        this.req.getPacketHead().initForRes();

        RoomSvcProvider.get().sendRequest(this, roomId);
        return true;
    }

    public final String getRoomId() {
        return roomId;
    }

    @Override
    public final void handleResponse(short code) {
        Response.HeadBuilder timedOutResponse = Response.HeadBuilder.copyWithCode(this.getRequest().getPacketHead(), code);
        RoomSvcProvider.get().handleResponse(timedOutResponse);
    }
}
