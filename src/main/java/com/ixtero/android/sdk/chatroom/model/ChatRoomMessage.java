package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * A message of a chat room: an IM message with what the room adds about its sender.
 */
public interface ChatRoomMessage extends IMMessage {

    /**
     * Null for a message this client builds; set on the messages the room delivers.
     */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
