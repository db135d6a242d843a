/*
 * Handles an exit-room reply by calling RoomSvcProvider.onExitChatRoomTimeout with the response
 * head field and false, whatever the reply's result code.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomSvcProvider;

/** 退出聊天室响应 {@link RoomSvcProvider#onExitChatRoomTimeout(String, boolean)} */
public final class ExitChatRoomResHandler extends RoomRPCHandler {


    @Override
    public final void onResponse(Response response) {
        RoomSvcProvider.get().onExitChatRoomTimeout(response.getHead().getField(), false);
    }
}
