package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.config.HostConfig;
import com.ixtero.android.core.DeviceId;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.net.http.download.DownloadManager;
import com.ixtero.android.net.http.download.DownloadRequest;
import com.ixtero.android.net.http.download.FileDownload;
import com.ixtero.android.net.http.util.ThumbnailType;
import com.ixtero.android.net.http.util.UrlUtils;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.util.MediaUtil;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages to and from the property layout the IM server carries them in (the keys listed in
 * MessageJsonConverter): 0 session type, 1 session id (the receiver), 2 sender, 4 sender's client
 * type, 5 device, 6 sender's nick, 7 time, 8 type, 9 content, 10 attachment, 11 uuid, 12 server id,
 * 15 remote extension, 16 payload, 17 push content, 25 local extension, 100 to 112 the config flags
 * (1 or 0). Also stores the messages received online and keeps which session is in front, whose
 * messages arrive read. The chat room's RoomMsgReceiver builds on it.
 */
public class MessageFactory {

    // uploaded files on the file host, and the side of the thumbnails asked of it
    private static final String FILE_PATH = "fileservice/download/";
    private static final int THUMB_SIZE = 360;

    private static final int[] CONFIG_KEYS = {100, 101, 102, 105, 107, 109, 110, 111, 112};

    private static volatile String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    private static volatile SessionTypeEnum chattingType = SessionTypeEnum.None;

    protected MessageFactory() {
    }

    /**
     * Where an attachment download tells its progress and outcome: the IM observers (and the
     * stored message), or a chat room's observers.
     */
    public abstract static class DownloadStatusHandler {
        public abstract void onMsgStatusChanged(IMMessageImpl message);

        public abstract void onAttachmentProgress(IMMessageImpl message, long transferred, long total);
    }

    private static final DownloadStatusHandler IM_DOWNLOAD_STATUS = new DownloadStatusHandler() {
        @Override
        public void onMsgStatusChanged(IMMessageImpl message) {
            MessageDao.updateMsgStatus(message, null);
            ObserverNotifier.notifyMsgStatus(message);
        }

        @Override
        public void onAttachmentProgress(IMMessageImpl message, long transferred, long total) {
            ObserverNotifier.notifyAttachmentProgress(message.getUuid(), transferred, total);
        }
    };

    public static IMMessageImpl newMessageFromProps(SparsePropertyData props) {
        return newMessageFromProps(props, true);
    }

    /**
     * Null when the properties carry no uuid.
     *
     * @param cacheNick keep the sender's nick (key 6) for getFromNick
     */
    public static IMMessageImpl newMessageFromProps(SparsePropertyData props, boolean cacheNick) {
        String uuid = props.getString(11);
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        IMMessageImpl message = new IMMessageImpl();
        message.setUuid(uuid);
        message.setSessiontype(SessionTypeEnum.typeOfValue(props.getInt(0)));
        message.setFromAccount(props.getString(2));
        setDirect(message, props.getString(2));
        message.setSessionId(getFromIdFromMsg(props));
        message.setTime(props.getLong(7));
        message.setServerid(props.getLong(12));
        message.setFromClientType(props.getInt(4));
        message.setMsgtype(props.getInt(8));
        message.setContent(props.getString(9));
        message.setAttachment(props.getString(10));
        message.setRemoteext(props.getString(15));
        message.setPayload(props.getString(16));
        message.setPushContent(props.getString(17));
        message.setLocalext(props.getString(25));
        Map<String, Object> config = new HashMap<>();
        for (int key : CONFIG_KEYS) {
            if (props.containsKey(key)) {
                config.put(String.valueOf(key), props.getInt(key));
            }
        }
        message.setConfigJson(MessageHelper.mapToJsonString(config));
        message.setStatus(MsgStatusEnum.success);
        if (cacheNick) {
            SenderNickCache.get().saveNickCache(message.getFromAccount(), props.getString(6));
        }
        return message;
    }

    /**
     * Out for a message whose sender is this account, else In.
     */
    protected static void setDirect(IMMessageImpl message, String fromAccount) {
        message.setDirect(TextUtils.equals(fromAccount, SDKGlobal.currAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
    }

    /**
     * The message's session as this account sees it: the sender for a P2P message from someone
     * else, otherwise the receiver (key 1).
     */
    public static String getFromIdFromMsg(SparsePropertyData props) {
        String from = props.getString(2);
        boolean p2p = props.getInt(0) == SessionTypeEnum.P2P.getValue();
        return p2p && !TextUtils.equals(from, SDKGlobal.currAccount()) ? from : props.getString(1);
    }

    /**
     * The properties an outgoing message is sent with.
     */
    public static SparsePropertyData toProps(IMMessageImpl message) {
        SparsePropertyData props = new SparsePropertyData();
        props.setInt(0, message.getSessionType().getValue());
        props.setString(1, message.getSessionId());
        props.setString(2, message.getFromAccount());
        props.setLong(4, SDKGlobal.getSDKOption().clientType);
        props.setString(5, DeviceId.getDeviceId());
        props.setString(6, SenderNickCache.get().getNick(message.getFromAccount()));
        props.setLong(7, message.getTime());
        props.setInt(8, message.getMsgtype());
        props.setString(9, message.getContent());
        props.setString(10, message.getAttachJson(true));
        props.setString(11, message.getUuid());
        props.setString(15, message.getRemoteext());
        props.setString(16, message.getPayload());
        props.setString(17, message.getPushContent());
        props.setString(25, message.getLocalext());
        Map<String, Object> config = MessageHelper.parseExtensionMap(message.getConfigJson());
        if (config != null) {
            for (Map.Entry<String, Object> entry : config.entrySet()) {
                props.setString(Integer.parseInt(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return props;
    }

    /**
     * A message the server pushed while online: stored (unless stored, revoked or ignored by the
     * message filter), counted as unread unless its session is in front, and handed to the
     * observers with its recent contact.
     */
    public static void createMsg(SparsePropertyData props) {
        IMMessageImpl message = newMessageFromProps(props);
        if (message == null || MessageDao.readMsgId(message.getUuid()) != 0
                || MessageDao.queryUUid(message.getUuid()) != null) {
            return;
        }
        List<IMMessage> messages = new ArrayList<>(1);
        messages.add(message);
        Set<String> ignored = MessageHelper.filterIgnoredMessages(messages);
        if (ignored != null && !ignored.isEmpty()) {
            return;
        }
        MessageHelper.saveUserInfoFromMessage(props);
        MessageDao.saveMsg(message);
        RecentContactImpl recent = MessageHelper.buildRecentContact(message, isUnread(message) ? 1 : 0);
        downloadMsgAttachments(messages);
        ObserverNotifier.notifyReceiveMessages(messages);
        ObserverNotifier.notifyRecentContact(recent);
    }

    /**
     * The recent contact of a session after a batch of its messages (oldest first) came in: the
     * last one with the unread ones counted; nick is the last sender's.
     */
    public static RecentContactImpl createRecentContact(List<IMMessage> messages, String nick) {
        int unread = 0;
        for (IMMessage message : messages) {
            if (isUnread(message)) {
                unread++;
            }
        }
        IMMessageImpl last = (IMMessageImpl) messages.get(messages.size() - 1);
        SenderNickCache.get().saveNickCache(last.getFromAccount(), nick);
        return MessageHelper.buildRecentContact(last, unread);
    }

    /**
     * Fetches the pictures of image messages that have a remote address and no local file yet.
     */
    public static void downloadMsgAttachments(List<IMMessage> messages) {
        downloadAttachments(messages, IM_DOWNLOAD_STATUS);
    }

    protected static void downloadAttachments(List<IMMessage> messages, DownloadStatusHandler handler) {
        for (IMMessage message : messages) {
            if (message.getAttachment() instanceof ImageAttachment) {
                doCreateFileDownload((IMMessageImpl) message, false, null, handler);
            }
        }
    }

    /**
     * Fetches a file attachment from its address (thumb: into its thumbnail path) unless it has
     * none or the file is there; observeMsgStatus tells the outcome.
     */
    public static void download(IMMessageImpl message, boolean thumb) {
        if (thumb && message.getAttachment() instanceof VideoAttachment) {
            downloadVideoThumb(message);
        } else {
            doCreateFileDownload(message, thumb, null, IM_DOWNLOAD_STATUS);
        }
    }

    /**
     * The file server makes thumbnails of pictures only: a video's thumbnail is a frame of it,
     * taken once the video is here.
     */
    private static void downloadVideoThumb(IMMessageImpl message) {
        final VideoAttachment video = (VideoAttachment) message.getAttachment();
        final String thumbPath = video.getThumbPathForSave();
        video.setThumbPath(thumbPath);
        if (video.getPath() != null) {
            MediaUtil.saveVideoThumbnail(video.getPath(), thumbPath);
            IM_DOWNLOAD_STATUS.onMsgStatusChanged(message);
            return;
        }
        doCreateFileDownload(message, false, null, new DownloadStatusHandler() {
            @Override
            public void onMsgStatusChanged(IMMessageImpl message) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred) {
                    MediaUtil.saveVideoThumbnail(video.getPath(), thumbPath);
                }
                IM_DOWNLOAD_STATUS.onMsgStatusChanged(message);
            }

            @Override
            public void onAttachmentProgress(IMMessageImpl message, long transferred, long total) {
                IM_DOWNLOAD_STATUS.onAttachmentProgress(message, transferred, total);
            }
        });
    }

    /**
     * Starts the download of the message's file attachment and returns it; null (and nothing
     * started) when it has no address or the file is there.
     */
    protected static FileDownload doCreateFileDownload(IMMessageImpl message, boolean thumb, InvocationTx tx,
                                                       DownloadStatusHandler handler) {
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return null;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = thumb ? attachment.getThumbPathForSave() : attachment.getPathForSave();
        if (TextUtils.isEmpty(attachment.getUrl()) || new File(path).exists()) {
            return null;
        }
        String url = thumb ? attachment.getUrl() + "?" + UrlUtils.buildThumbQuery(ThumbnailType.Internal, THUMB_SIZE, THUMB_SIZE)
                : attachment.getUrl();
        // the free name chosen now is where the file stays (getPath/getThumbPath once it is there)
        if (thumb) {
            attachment.setThumbPath(path);
        } else {
            attachment.setPath(path);
        }
        message.setAttachStatus(AttachStatusEnum.transferring);
        FileDownload download = new FileDownload(message, attachment.getSize(), tx, handler);
        DownloadManager.getInstance().addRequest(new DownloadRequest(url, path, download));
        return download;
    }

    /**
     * The address of an uploaded file on the file host (the API gateway): "" before a gateway is
     * known.
     */
    public static String fileUrl(String streamId) {
        return UrlUtils.buildUrl(FILE_PATH + streamId, HostConfig.getUploadHost());
    }

    /**
     * The session in front: MSG_CHATTING_ACCOUNT_ALL for all, MSG_CHATTING_ACCOUNT_NONE for none.
     */
    public static void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MsgService.MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = sessionType;
    }

    private static boolean isUnread(IMMessage message) {
        boolean chatting = MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingAccount.equals(message.getSessionId()) && chattingType == message.getSessionType());
        return !chatting && MessageHelper.isUnreadCounted(message, true);
    }
}
