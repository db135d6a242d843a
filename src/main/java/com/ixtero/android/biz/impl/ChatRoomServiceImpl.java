/*
 * Passes each chat room call to the provider from RoomSvcProvider.get(). Calls that return a
 * result also pass the caller's invocation transaction; exit passes none.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.chatroom.model.RoomIMMessage;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.chatroom.ChatRoomService;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessage;
import com.ixtero.android.sdk.chatroom.model.EnterChatRoomData;

/**
 * ChatRoomService over the chat room link (RoomSvcProvider); the results come through the calls'
 * transactions.
 */
public class ChatRoomServiceImpl extends TransactionHolder implements ChatRoomService {

    @Override
    public InvocationFuture<ChatRoomInfo> enterChatRoom(EnterChatRoomData data) {
        // The returned future is null, and the room info reaches the caller when the provider
        // completes this transaction.
        RoomSvcProvider.get().enterChatRoom(data, getInvocationTx());
        return null;
    }

    @Override
    public void exitChatRoom(String roomId) {
        RoomSvcProvider.get().exitChatRoom(roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message) {
        // The cast requires a RoomIMMessage; any other ChatRoomMessage throws ClassCastException.
        RoomSvcProvider.get().sendMessage((RoomIMMessage) message, getInvocationTx());
        return null;
    }
}
