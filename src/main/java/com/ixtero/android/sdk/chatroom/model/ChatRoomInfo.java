/*
 * Carries one chat room's description as a serializable bean: each field has a setter and a
 * reader, and the two integer flags validFlag and mute are read back only as booleans through
 * isValid and isMute.
 */
package com.ixtero.android.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A chat room as the room server describes it (ChatRoomHelper reads it from its properties).
 */
public class ChatRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private String announcement;
    private String broadcastUrl;
    private String creator;
    /**
     * Only 1 means open; any other value, including the default 0 of a fresh instance, makes
     * isValid return false.
     */
    private int validFlag;
    /**
     * Java serialization of the room also writes this map, so every value in it must itself be
     * serializable or writing the room fails.
     */
    private Map<String, Object> extension;
    private int onlineUserCount;
    /**
     * Read like validFlag: only 1 counts as muted, so 2 or -1 read as not muted.
     */
    private int mute;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Open: the flag is 1; a closed room has 0.
     */
    public boolean isValid() {
        return validFlag == 1;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * The whole room is muted: the flag is 1.
     */
    public boolean isMute() {
        return mute == 1;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
