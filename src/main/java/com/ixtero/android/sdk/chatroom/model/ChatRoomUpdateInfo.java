/*
 * Mutable Serializable holder for a chat room's name, announcement, broadcast URL and extension
 * map. Every field stays null until its setter runs.
 */
package com.ixtero.android.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 聊天室信息
 */
public class ChatRoomUpdateInfo implements Serializable {

    /* 名称 */
    private String name;

    /* 公告 */
    private String announcement;

    /* 直播地址 */
    private String broadcastUrl;

    /* 扩展字段 */
    private Map<String, Object> extension;


    public String getAnnouncement() {
        return announcement;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public String getName() {
        return name;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    /**
     * The map is kept by reference, so later edits by the caller show up here. Java serialization
     * of this object also needs every value in the map to be Serializable.
     */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setName(String name) {
        this.name = name;
    }
}
