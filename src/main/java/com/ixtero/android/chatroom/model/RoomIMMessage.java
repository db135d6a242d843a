/*
 * Chat-room message model. It reuses the general message implementation it extends and adds one
 * chat-room extension object, which stays null until the setter is called.
 */
package com.ixtero.android.chatroom.model;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessage;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessageExtension;

public final class RoomIMMessage extends IMMessageImpl implements ChatRoomMessage {


    /**
     * The getter returns whatever reference the setter last stored, including null.
     */
    private ChatRoomMessageExtension chatRoomMessageExtension;


    public RoomIMMessage() {

    }

    @Override
    public final ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public final void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }
}
