/*
 * Holds the data of one call session: chat id, peer account, call type and a time tag. Optional
 * room, channel, caller, uid-mapping and keep-calling details are set through plain setters. A
 * notify option, when present, supplies the push sound and a fallback for the extra text.
 */
package com.ixtero.android.avchat;

import android.text.TextUtils;

import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatData;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.Map;

public final class AVChatDataImpl implements AVChatData {
    private long chatId;

    private String account;

    private AVChatType chatType;

    private long timeTag;
    
    private String extra;
    
    private String callerName;
    
    private long peerUid;
    
    /**
     * Source of getPushSound, and of getExtra when extra is empty.
     */
    private AVChatNotifyOption notifyOpt;
    
    private Map<String, Long> accountUidMap;
    
    private List<String> keepCallingNotifyData;
    
    private String roomName;
    
    private String channelName;

    /**
     * Leaves every field at its default: numbers and timeTag are 0, and references are null.
     */
    public AVChatDataImpl() {
    }

    public AVChatDataImpl(long chatId, String account, AVChatType chatType) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        // This three-argument form stamps the current wall-clock time in milliseconds; the
        // four-argument form keeps a time tag supplied by the caller.
        this.timeTag = System.currentTimeMillis();
    }

    public AVChatDataImpl(long chatId, String account, AVChatType chatType, long timeTag) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.timeTag = timeTag;
    }

    @Override
    public final String getAccount() {
        return account;
    }
    
    public final Map<String, Long> getAccountUidMap() {
        return accountUidMap;
    }

    @Override
    public final long getChatId() {
        return chatId;
    }

    @Override
    public final AVChatType getChatType() {
        return chatType;
    }
    
    @Override
    public final String getExtra() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back. With extra "" and
        // notifyOpt.extendMessage "hi", this returns "hi"; with no notifyOpt, it returns null.
        if (!TextUtils.isEmpty(extra))
            return extra;
        else
            return notifyOpt == null ? null : notifyOpt.extendMessage;
    }
    
    public final List<String> getKeepCallingNotifyData() {
        return keepCallingNotifyData;
    }
    
    public final long getPeerUid() {
        return peerUid;
    }

    @Override
    public final String getPushSound() {
        // Null when no notify option has been set.
        return notifyOpt == null ? null : notifyOpt.pushSound;
    }
    
    public final String getRoomName() {
        return roomName;
    }

    @Override
    public final long getTimeTag() {
        return timeTag;
    }
    
    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    
    public final String getChannelName() {
        return channelName;
    }
    
    public final String getCallerName() {
        return callerName;
    }
    
    public final void setAccount(String account) {
        this.account = account;
    }

    /**
     * Stores the given map reference as is.
     */
    public final void setAccountUidMap(Map<String, Long> accountUidMap) {
        this.accountUidMap = accountUidMap;
    }
    
    public final void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public final void setChatType(AVChatType chatType) {
        this.chatType = chatType;
    }
    
    public final void setKeepCallingNotifyData(List<String> keepCallingNotifyData) {
        this.keepCallingNotifyData = keepCallingNotifyData;
    }
    
    public final void setNotifyOpt(AVChatNotifyOption notifyOpt) {
        this.notifyOpt = notifyOpt;
    }
    
    public final void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }
    
    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    
    public final void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    @Override
    public final String toString() {
        // Shows only account, type, chat id, time tag and peer uid; extra, the notify option, the
        // names and the map are left out.
        return "AVChatData{" + "account='" + account + '\'' + ", callType=" + chatType + ", channelId=" + chatId
                + ", timeTag=" + timeTag + ", peerUid=" + peerUid + '}';
    }
    
    public final void setCallerName(String callerName) {
        this.callerName = callerName;
    }
    
    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
