package com.ixtero.android.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The new nick, avatar and extension of this account in a room (UpdateMyRoomRoleReq reads them).
 */
public class ChatRoomMemberUpdate implements Serializable {
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
