/*
 * Forwards every kick-out notice, cast to ChatRoomKickOutRes, to the RoomSvcProvider singleton's
 * onChatroomKickout without checking success or replying to any request.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.chatroom.response.ChatRoomKickOutRes;

/** 聊天室踢出通知 */
public final class ChatRoomKickOutResHandler extends RoomRPCHandler {


    @Override
    public final void onResponse(Response response) {
        ChatRoomKickOutRes res = (ChatRoomKickOutRes)response;
        RoomSvcProvider.get().onChatroomKickout(res);
    }
}
