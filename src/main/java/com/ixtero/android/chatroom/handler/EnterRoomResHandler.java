/*
 * Passes every enter-room reply, cast to EnterRoomResponse, to RoomSvcProvider's
 * onEnterChatRoomResponse without checking its success here.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.chatroom.response.EnterRoomResponse;

/** 进入聊天室响应 */
public final class EnterRoomResHandler extends RoomRPCHandler {


    @Override
    public final void onResponse(Response response) {
        RoomSvcProvider.get().onEnterChatRoomResponse((EnterRoomResponse)response);
    }
}
