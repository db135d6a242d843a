/*
 * Reports a closed room to RoomSvcProvider using the response head field, but only when the notice
 * carries a success result.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomSvcProvider;

/** 聊天室关闭通知 */
public final class RoomClosedResHandler extends RoomRPCHandler {

    @Override
    public final void onResponse(Response response) {
        if(response.isSuccess()){
            RoomSvcProvider.get().onChatRoomClosed(response.getHead().getField());
        }
    }
}
