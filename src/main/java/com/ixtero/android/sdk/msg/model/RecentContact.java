/*
 * One row of the recent sessions list, summarising a session's latest message (its uuid, type,
 * status, sender, content, attachment and time) together with the unread count and fields the app
 * may set.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * 最近联系人
 */
public interface RecentContact {

    MsgAttachment getAttachment();

    /**
     * 最近联系人ID（会话ID）
     */
    String getContactId();

    String getContent();

    Map<String, Object> getExtension();

    String getFromAccount();

    String getFromNick();

    MsgStatusEnum getMsgStatus();

    MsgTypeEnum getMsgType();

    /**
     * 最近一条消息的uuid
     */
    String getRecentMessageId();

    SessionTypeEnum getSessionType();

    long getTag();

    long getTime();

    int getUnreadCount();

    /**
     * Only the extension, message status and tag can be changed through this interface.
     */
    void setExtension(Map<String, Object> extension);

    void setMsgStatus(MsgStatusEnum msgStatus);

    void setTag(long tag);
}
