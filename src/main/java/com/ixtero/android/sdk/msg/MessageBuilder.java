package com.ixtero.android.sdk.msg;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.chatroom.model.RoomIMMessage;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.util.IdGenerator;
import com.ixtero.android.util.Md5Util;
import com.ixtero.android.util.MediaUtil;

import java.io.File;
import java.util.List;

/**
 * 消息构造器: outgoing messages of the current account, with a new uuid and the server-adjusted time.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        // the picture's size goes with it, so a receiver can lay out the thumbnail before it comes
        int[] size = MediaUtil.getImageSize(file);
        attachment.setWidth(size[0]);
        attachment.setHeight(size[1]);
        return withFile(create(sessionId, sessionType, MsgTypeEnum.image), attachment, file, displayName);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return withFile(create(sessionId, sessionType, MsgTypeEnum.file), new FileAttachment(), file, displayName);
    }

    /**
     * @param duration length in milliseconds
     */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        return withFile(create(sessionId, sessionType, MsgTypeEnum.video), attachment, file, displayName);
    }

    /**
     * @param duration length in milliseconds
     */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setDuration(duration);
        return withFile(create(sessionId, sessionType, MsgTypeEnum.audio), attachment, file, null);
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double longitude,
                                                  double latitude, String address) {
        LocationAttachment attachment = new LocationAttachment();
        attachment.setLongitude(longitude);
        attachment.setLatitude(latitude);
        attachment.setAddress(address);
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.location);
        message.setContent(address);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        return message;
    }

    /**
     * A call record (a conference's end, say): the attachment's name (also the content), its result
     * JSON, creator, channel, length in seconds and the accounts in the call.
     */
    public static IMMessage createAVChatMessage(String sessionId, SessionTypeEnum sessionType, AVChatType callType,
                                                String name, String resultJson, String creatorId, String creatorName,
                                                long channel, int duration, List<String> accounts) {
        AVChatAttachmentImpl attachment = new AVChatAttachmentImpl();
        attachment.setCalltype(callType);
        attachment.setName(name);
        attachment.setResultjson(resultJson);
        attachment.setCreatorid(creatorId);
        attachment.setCreatorname(creatorName);
        attachment.setChannel(channel);
        attachment.setDuration(duration);
        attachment.setAccountLst(accounts);
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.avchat);
        attachment.setTime(message.getTime());
        message.setContent(name);
        message.setAttachment(attachment);
        return message;
    }

    /**
     * A tip shown in the session; its text goes in the remote extension's "content".
     */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /**
     * A message with no content and no uuid: the anchor of a history query (time 0 reads from the
     * newest), or the stand-in for a revoked message that was never stored.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = new IMMessageImpl();
        message.setUuid("");
        message.setSessionId(sessionId);
        message.setSessiontype(sessionType);
        message.setTime(time);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /**
     * A new outgoing message for the session with the content and attachment of the given one; the
     * attachment keeps its stream id, so it is not uploaded again. Null for the kinds that can't be
     * forwarded (notifications, calls, tips, control messages).
     */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.notification || type == MsgTypeEnum.avchat || type == MsgTypeEnum.tip
                || type == MsgTypeEnum.control) {
            return null;
        }
        IMMessageImpl forward = create(sessionId, sessionType, type);
        forward.setContent(message.getContent());
        forward.setAttachment(((IMMessageImpl) message).getAttachJson(false));
        return forward;
    }

    private static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        IMMessageImpl message = sessionType == SessionTypeEnum.ChatRoom ? new RoomIMMessage() : new IMMessageImpl();
        message.setUuid(IdGenerator.nextId());
        message.setSessionId(sessionId);
        message.setSessiontype(sessionType);
        message.setFromAccount(SDKGlobal.currAccount());
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        message.setTime(SDKTimeManager.getInstance().getCurrentTime());
        message.setMsgtype(type.getValue());
        return message;
    }

    private static IMMessage withFile(IMMessageImpl message, FileAttachment attachment, File file, String displayName) {
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setMd5(Md5Util.getFileMd5(file.getPath()));
        attachment.setExtension(IdGenerator.getExtension(file.getName()));
        attachment.setDisplayName(displayName);
        message.setAttachment(attachment);
        return message;
    }
}
