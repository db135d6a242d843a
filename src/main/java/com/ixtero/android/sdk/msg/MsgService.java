package com.ixtero.android.sdk.msg;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息服务
 */
public interface MsgService {

    /**
     * setChattingAccount: every session is in front.
     */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    /**
     * setChattingAccount: no session is in front.
     */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Sends a message: it is stored as sending, then marked success or fail (observeMsgStatus).
     *
     * @param resend true for a message sent before (failed), which is not stored again
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Stores a message made locally (a tip, say) without sending it, and updates its recent
     * contact.
     *
     * @param notify also hand it to the observeReceiveMessage observers
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /**
     * Shows a message made locally (a service queue's notice, say) as its session's recent contact,
     * with the message's remote extension as the contact's, without storing the message.
     *
     * @param notify also tell the recent contact observers
     */
    void saveMessageToLocalNotSaveMsg(IMMessage message, boolean notify);

    /**
     * The session shown on screen: its messages arrive read and its unread count is cleared.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /**
     * Stored messages of the anchor's session next to the anchor (which is left out; an anchor
     * without uuid and with time 0 reads from the newest).
     *
     * @param asc true orders the result oldest first
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /**
     * The server's messages of the anchor's session older than the anchor (time 0: from the
     * newest), newest first; none from before the last history clear.
     *
     * @param persist store the ones not stored yet
     */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    /**
     * Fetches the attachment's file (thumb: into its thumbnail path) from its address unless it
     * is there; observeMsgStatus tells when it is.
     */
    void downloadAttachment(IMMessage message, boolean thumb);

    /**
     * Stored messages of one type in the anchor's session older than the anchor (time 0: all),
     * newest first, at most limit.
     */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    /**
     * Stores the message's status and attach status (a voice message played, say).
     */
    void updateIMMessageStatus(IMMessage message);

    /**
     * Stored messages with these uuids, read on the calling thread.
     */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /**
     * The recent sessions, newest first.
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * Unread messages of all sessions, read on the calling thread.
     */
    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /**
     * Removes a session from the recent sessions; its messages stay.
     */
    void deleteRecentContact(RecentContact recent);

    /**
     * Posts the recent contact to the observeRecentContact observers again (after its draft or
     * extension changed).
     */
    void observeRecentContact(RecentContact recent);

    /**
     * Tells the sender of a P2P message that it (and all before it) has been read.
     */
    void sendMessageReceipt(String sessionId, IMMessage message);

    /**
     * Answers a message that asked for a receipt (team or DING message) through the API gateway.
     */
    void msgReceiptReply(IMMessage message);

    /**
     * Revokes a sent message; on success it is deleted here and the peers get observeRevokeMessage.
     */
    InvocationFuture<Void> revokeMessage(IMMessage message);

    /**
     * Deletes one message here and on this account's other clients.
     */
    void deleteChattingHistory(IMMessage message);

    /**
     * Deletes the stored messages of one session; its recent contact stays, empty.
     */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /**
     * Sends a notice that is not stored as a message (such as "typing") to the session.
     */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /**
     * Deletes the local message history.
     *
     * @param clearRecent true also clears the recent sessions
     */
    void clearMsgDatabase(boolean clearRecent);

    /**
     * Records the time of the last history clear.
     */
    void putClearTime();

    /**
     * Who has read a team message and who hasn't, from the server: a JSON object text with
     * "readedUsers" and "unreadUsers", each a JSON array text of accounts, and "ext", a JSON object text
     * whose "readedusers" and "unreadusers" are their names, comma-joined in the same order.
     */
    InvocationFuture<String> getMsgReadStatistic(IMMessage message);
}
