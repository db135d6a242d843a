package com.ixtero.android.sdk.chatroom;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessage;
import com.ixtero.android.sdk.chatroom.model.EnterChatRoomData;

/**
 * 聊天室服务：进入、退出聊天室，在聊天室中发消息。聊天室中的状态与消息见 ChatRoomServiceObserver。
 */
public interface ChatRoomService {

    /**
     * 进入聊天室；成功时回调聊天室信息，失败时为服务器的结果码（404 无此聊天室，403 聊天室已关闭）
     */
    InvocationFuture<ChatRoomInfo> enterChatRoom(EnterChatRoomData data);

    /**
     * 离开聊天室
     */
    void exitChatRoom(String roomId);

    /**
     * 发送聊天室消息（MessageBuilder 以 SessionTypeEnum.ChatRoom 构造），结果也见 observeMsgStatus
     */
    InvocationFuture<Void> sendMessage(ChatRoomMessage message);
}
