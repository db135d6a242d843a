/*
 * Builds chat-room messages from keyed property data and routes their attachment download status
 * and progress to room observers. The static factory can drop duplicates, fills a RoomIMMessage
 * and its sender extension from numbered keys, and marks it as a successful chat-room message. The
 * download helpers pass a room-specific handler to the inherited factory methods, so status
 * changes and progress go through RoomObserveHelper.
 */
package com.ixtero.android.chatroom;

import android.text.TextUtils;

import com.ixtero.android.chatroom.model.RoomIMMessage;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.http.download.FileDownload;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessageExtension;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.IxteRoAntiSpamOption;

import java.util.List;

public final class RoomMsgReceiver extends MessageFactory {

    public static FileDownload creatFileDownload(IMMessageImpl msg, boolean thumb, InvocationTx invocation) {
        return doCreateFileDownload(msg, thumb, invocation, new MyMsgAttachDownloadStatusHandler());
    }

    public static void downloadAttachments(List<IMMessage> attachmenMessages) {
        MessageFactory.downloadAttachments(attachmenMessages, new MyMsgAttachDownloadStatusHandler());
    }
    
    /**
     * When msgIdCheck is set and the uuid under key 1 is non-empty, this returns null if the
     * message manager for the session under key 22 already holds that uuid, so duplicates are
     * dropped; an empty uuid skips the check.
     */
    public static IMMessageImpl newRoomMsgFromSAProp(SparsePropertyData prop, boolean msgIdCheck) {
        if (msgIdCheck) {
            String sessionId = prop.getString(22);
            String uuid = prop.getString(1);
            if (!TextUtils.isEmpty(uuid)) {
                if (ChatRoomCache.get().getMessageManager(sessionId).hasMsg(uuid)) {
                    return null;
                }
            }
        }
        RoomIMMessage msg = new RoomIMMessage();
        msg.setUuid(prop.getString(1));
        msg.setMsgtype(prop.getInt(2));
        msg.setAttachment(prop.getString(3));
        msg.setRemoteext(prop.getString(4));

        ChatRoomMessageExtension ext = new ChatRoomMessageExtension();
        ext.setRoleInfoTimeTag(prop.getLong(6));
        ext.setSenderNick(prop.getString(7));
        ext.setSenderAvatar(prop.getString(8));
        ext.setSenderExtension(MessageHelper.parseExtensionMap(prop.getString(9)));
        msg.setChatRoomMessageExtension(ext);

        msg.setTime(prop.getLong(20));
        msg.setFromAccount(prop.getString(21));
        msg.setFromClientType(prop.getInt(23));
        msg.setSessionId(prop.getString(22));
        msg.setSessiontype(SessionTypeEnum.ChatRoom);

        msg.setStatus(MsgStatusEnum.success);
        msg.setAttachStatus(AttachStatusEnum.def);

        // One antispam option object is shared by keys 10 and 11 and is attached only if at least
        // one of them is present; key 10 counts as enabled only when its value is exactly 1, so 2
        // gives false.
        IxteRoAntiSpamOption antiSpamOption = new IxteRoAntiSpamOption();
        if (prop.containsKey(10)) {
            antiSpamOption.enable = prop.getInt(10) == 1;
            msg.setNIMAntiSpamOption(antiSpamOption);
        }
        if (prop.containsKey(11)) {
            antiSpamOption.content = prop.getString(11);
            msg.setNIMAntiSpamOption(antiSpamOption);
        }
        // Content is taken from getAttachJson(false) only after the attachment string from key 3
        // has been set above.
        msg.setContent(msg.getAttachJson(false));

        setDirect(msg,prop.getString(-3));

        return msg;
    }

    /**
     * Handler given to the inherited download helpers; it forwards status changes, and byte
     * progress keyed by the message uuid, to RoomObserveHelper.
     */
    protected static class MyMsgAttachDownloadStatusHandler extends DownloadStatusHandler {

        @Override
        public final void onMsgStatusChanged(IMMessageImpl message) {
            RoomObserveHelper.observeMsgStatus(message);
        }

        @Override
        public final void onAttachmentProgress(IMMessageImpl message, long transferred, long total) {
            RoomObserveHelper.observeAttachmentProgress(message.getUuid(), transferred, total);
        }
    }
}
