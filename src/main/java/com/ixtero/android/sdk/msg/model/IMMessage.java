/*
 * Read and write view of one chat message: identity by uuid, the session it belongs to, the
 * sender, type, send status, direction, text, time and an optional attachment with its own
 * transfer status. Setters cover status, content, attachment status, config, extensions and push
 * fields. Identity, session, sender, type, direction and time can only be read. Extends
 * Serializable so messages can be stored or passed inside Serializable objects.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息
 */
public interface IMMessage extends Serializable {

    /**
     * 消息唯一标识
     */
    String getUuid();

    /**
     * 是否与另一条消息为同一条（uuid相同）
     */
    boolean isTheSame(IMMessage message);

    /**
     * 会话ID：单聊为对方账号，群聊为群ID
     */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    String getContent();

    void setContent(String content);

    long getTime();

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum attachStatus);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    String getPushContent();

    void setPushContent(String pushContent);

    /**
     * 推送附加数据，以json字符串保存
     */
    void setPushPayload(Map<String, Object> pushPayload);

    /**
     * The push payload and member push option have setters only; this interface offers no way to
     * read them back.
     */
    void setMemberPushOption(MemberPushOption memberPushOption);

    /**
     * 对方是否已读（单聊中自己发出的消息）
     */
    boolean isRemoteRead();
}
