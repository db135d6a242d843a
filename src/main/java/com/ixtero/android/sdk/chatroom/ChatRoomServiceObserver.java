package com.ixtero.android.sdk.chatroom;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessage;
import com.ixtero.android.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

/**
 * 聊天室相关的观察者
 */
@AObserve
public interface ChatRoomServiceObserver {

    /**
     * 观察收到的聊天室消息（按房间分批）
     */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    /**
     * 观察聊天室消息状态变化：发送的结果，附件下载的结果
     */
    void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register);

    /**
     * 观察在聊天室中的状态：LOGINING、LOGINED，连接断开时 NET_BROKEN，被踢出时 KICKOUT，
     * 聊天室关闭时 FORBIDDEN，进入失败或退出完成时 UNLOGIN
     */
    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);
}
