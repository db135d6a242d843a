/*
 * Posts chat room events through EventDispatcher under the key "ChatRoomServiceObserver/<event>",
 * with the message, or the uuid and byte counts wrapped in an AttachmentProgress, as payload.
 */
package com.ixtero.android.chatroom;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;

/**
 * Tells the chat room observers (ChatRoomServiceObserver) of a room message's status and of an
 * attachment's download progress.
 */
public final class RoomObserveHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private RoomObserveHelper() {
    }

    public static void observeMsgStatus(IMMessageImpl message) {
        EventDispatcher.postEvent(ChatRoomServiceObserver.class.getSimpleName() + "/observeMsgStatus", message);
    }

    public static void observeAttachmentProgress(String uuid, long transferred, long total) {
        // The three values travel as one AttachmentProgress because postEvent takes a single
        // payload.
        EventDispatcher.postEvent(ChatRoomServiceObserver.class.getSimpleName() + "/observeAttachmentProgress",
                new AttachmentProgress(uuid, transferred, total));
    }
}
