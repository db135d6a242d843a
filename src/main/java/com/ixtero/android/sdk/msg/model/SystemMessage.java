/*
 * Serializable bean describing one system notification: id, time, decoded type, content,
 * attachment in string and object form, sender, target, status and unread flag. Fields are filled
 * through setters and read through getters, except type, which is only set from a raw integer
 * code.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;

import java.io.Serializable;

/**
 * SystemMessage的Model类
 */
public class SystemMessage implements Serializable
{

    private long messageId; // 消息ID

    private long time;

    /**
     * Set only through setType(int); no setter takes the enum directly, so callers must pass the
     * numeric code.
     */
    private SystemMessageType type;

    private String content;

    private String attach;

    /**
     * Kept apart from attach; setting one never updates the other, so callers must keep both in
     * step themselves.
     */
    private Object attachObject;

    private String fromAccount;

    private SystemMessageStatus status;

    /**
     * Defaults to false until setUnread is called.
     */
    private boolean unread;

    public String getAttach()
    {
        return attach;
    }

    public Object getAttachObject()
    {
        return attachObject;
    }

    public String getContent()
    {
        return content;
    }

    public String getFromAccount()
    {
        return fromAccount;
    }

    public long getMessageId()
    {
        return messageId;
    }

    public SystemMessageStatus getStatus()
    {
        return status;
    }

    /**
     * Declared between the getters but used like the other fields, null until setTargetId is
     * called.
     */
    private String targetId;

    public String getTargetId()
    {
        return targetId;
    }

    public long getTime()
    {
        return time;
    }

    public SystemMessageType getType()
    {
        return type;
    }

    public boolean isUnread()
    {
        return unread;
    }

    public void setAttach(String attach)
    {
        this.attach = attach;
    }

    public void setAttachObject(Object attachObject)
    {
        this.attachObject = attachObject;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setFromAccount(String fromAccount)
    {
        this.fromAccount = fromAccount;
    }

    public void setMessageId(long messageId)
    {
        this.messageId = messageId;
    }

    public void setStatus(SystemMessageStatus status)
    {
        this.status = status;
    }

    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    /**
     * Decodes via SystemMessageType.typeOfValue, so a code such as 4 or 99 is stored as undefined
     * and the original number cannot be recovered.
     */
    public void setType(int type)
    {
        this.type = SystemMessageType.typeOfValue(type);
    }

    public void setUnread(boolean unread)
    {
        this.unread = unread;
    }

}
