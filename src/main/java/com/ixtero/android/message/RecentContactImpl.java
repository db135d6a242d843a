/*
 * RecentContact implementation describing one recent conversation: the contact id, the last
 * message's id, type, status, content, sender and time, plus a tag and an unread count. Extension
 * data is kept as a JSON string, and getExtension parses it through MessageHelper on every call.
 * setAttachmentJson parses the attachment at once with the shared factory from
 * MessageStateManager, using the current msgtype, so setMsgtype must run before it. The sender
 * nick is not stored but looked up in SenderNickCache each time.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.Map;

public final class RecentContactImpl implements RecentContact {
    /**
     * Parsed form of attachmentJson; it is only set inside setAttachmentJson.
     */
    private MsgAttachment attachment;
    private String attachmentJson;
    private String content;
    private String extensionJson;
    private String fromuid;
    private String messageId;
    private MsgStatusEnum msgStatus;
    /**
     * Raw integer type; it is used as the factory key when parsing attachments and converted to
     * MsgTypeEnum by getMsgType.
     */
    private int msgtype;
    private SessionTypeEnum sessionType;
    private long tag;
    private long time;
    /**
     * Returned as the contact id by getContactId.
     */
    private String uid;
    private int unreadCount;

    @Override
    public final MsgAttachment getAttachment() {
        return this.attachment;
    }

    @Override
    public final String getContactId() {
        return this.uid;
    }

    @Override
    public final String getContent() {
        return this.content;
    }

    @Override
    public final Map<String, Object> getExtension() {
        // A new parse of extensionJson happens on each call.
        return MessageHelper.parseExtensionMap(this.extensionJson);
    }

    public final String getExtensionJson() {
        return this.extensionJson;
    }

    @Override
    public final String getFromAccount() {
        return this.fromuid;
    }

    @Override
    public final String getFromNick() {
        // Resolved from the cache on every call, so the nick can change between calls for the same
        // sender.
        return SenderNickCache.get().getNick(this.fromuid);
    }

    @Override
    public final MsgStatusEnum getMsgStatus() {
        return this.msgStatus;
    }

    @Override
    public final MsgTypeEnum getMsgType() {
        return MessageHelper.toMsgType(this.msgtype);
    }

    public final int getMsgtype() {
        return this.msgtype;
    }

    @Override
    public final String getRecentMessageId() {
        return this.messageId;
    }

    @Override
    public final SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    @Override
    public final long getTag() {
        return this.tag;
    }

    @Override
    public final long getTime() {
        return this.time;
    }

    @Override
    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final String getAttachmentJson() {
        return this.attachmentJson;
    }

    public final void setAttachmentJson(String attachmentJson) {
        this.attachmentJson = attachmentJson;
        // Null or empty JSON stores the string but keeps any previously parsed attachment; with a
        // non-empty string, a wrong msgtype set earlier picks the wrong parser.
        if (!TextUtils.isEmpty(attachmentJson)) {
            this.attachment = MessageStateManager.getInstance().getAttachmentFactory().parseAttachment(this.msgtype, attachmentJson);
        }
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    public final void setExtension(Map<String, Object> map) {
        // Serializes the map and overwrites the stored extension JSON.
        this.extensionJson = MessageHelper.mapToJsonString(map);
    }

    public final void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    public final void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public final void setMsgStatus(MsgStatusEnum msgStatusEnum) {
        this.msgStatus = msgStatusEnum;
    }

    public final void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public final void setSessionType(SessionTypeEnum sessionTypeEnum) {
        this.sessionType = sessionTypeEnum;
    }

    @Override
    public final void setTag(long tag) {
        this.tag = tag;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
