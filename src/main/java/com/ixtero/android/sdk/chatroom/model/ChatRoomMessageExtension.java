package com.ixtero.android.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What the room tells of a message's sender as it was in the room when it sent it.
 */
public class ChatRoomMessageExtension implements Serializable {
    private long roleInfoTimeTag;
    private String senderNick;
    private String senderAvatar;
    private Map<String, Object> senderExtension;

    public void setRoleInfoTimeTag(long roleInfoTimeTag) {
        this.roleInfoTimeTag = roleInfoTimeTag;
    }

    /**
     * The nick the sender entered the room with.
     */
    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderExtension(Map<String, Object> senderExtension) {
        this.senderExtension = senderExtension;
    }
}
