/*
 * Immutable pairing of a chat room ID with the StatusCode it changed to; both final fields are set
 * only through the constructor.
 */
package com.ixtero.android.sdk.chatroom.model;

import com.ixtero.android.sdk.StatusCode;

import java.io.Serializable;

/**
 * 聊天室状态变化回调数据
 */
public class ChatRoomStatusChangeData implements Serializable {
    public final StatusCode status; // 状态
    public final String roomId; // 聊天室ID

    public ChatRoomStatusChangeData(StatusCode status, String roomId) {
        this.status = status;
        this.roomId = roomId;
    }
}
