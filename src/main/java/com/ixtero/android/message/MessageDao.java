/*
 * Reads and writes the local message store through the shared database from DatabaseManager,
 * turning its rows into IMMessageImpl, RecentContactImpl, SystemMessage and ContactTimeTag
 * objects. It covers the msghistory, lstmsg, system_msg, message_receipt, session_read_record and
 * revoke_message tables. Every message lookup passes one fixed 21-column select list to queryMsgs,
 * which reads the cursor by column position, so that list and the reader's indexes must change
 * together. Most statements are built by concatenating values that go through SqlEscaper; only
 * deleteRecentContact and the per-session branch of clearMsgs pass values as bound arguments.
 * Message saves also hand the stored messages to a MessageRecorder when MessageProxy reports it is
 * available.
 */
package com.ixtero.android.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.session.MessageProxy;
import com.ixtero.android.team.TeamSyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static methods. Each call fetches the database from DatabaseManager again,
 * and cursors are closed before returning on the normal path.
 */
public final class MessageDao {
    /**
     * Runs after an insert has set the message's msgId. When MessageProxy is unavailable the
     * message is not recorded at all. Otherwise one recorder is created, given this single message
     * and flushed at once.
     */
    private static void createMsgIndex(IMMessageImpl message) {
        if (MessageProxy.getInstance().isAvailable()) {
            MessageRecorder messageRecorder = new MessageRecorder();
            messageRecorder.record(message);
            messageRecorder.flush();
        }
    }

    /**
     * INSERT OR REPLACE means that marking the same uuid twice replaces the stored row instead of
     * failing. queryUUid reads these rows back.
     */
    public static void createRevokeMsg(String uuid) {
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO revoke_message (uuid) values ('" + SqlEscaper.escape(uuid) + "')");
    }

    /**
     * A null message is ignored. The history row is matched by uuid, but the recent entry is
     * removed by msgId, so both fields of the message must be set.
     */
    public static void deleteMsg(IMMessageImpl message) {
        if (message != null) {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM msghistory where uuid = '" + SqlEscaper.escape(message.getUuid()) + "'");
            MessageProxy.getInstance().removeRecent(message.getMsgId());
        }
    }

    /**
     * Matches system messages whose type is in the list built by toTypeString. An empty list is
     * not allowed, because toTypeString cannot build a list from nothing.
     */
    public static void deleteSysMsgs(List<SystemMessageType> types) {
        DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM system_msg where type in(" + toTypeString(types) + ")");
    }

    /**
     * Column order must match the "session_id,time,max_time" select list used by both receipt
     * queries.
     */
    private static ContactTimeTag doReadMsgReceipt(Cursor cursor) {
        return new ContactTimeTag(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
    }

    /**
     * Indexes 0 to 11 follow the lstmsg select list used by findRecentContact and
     * getAllRecentContact. If a read throws, the stack trace is printed and the partly filled
     * contact is still returned, with the fields before the failing column set.
     */
    private static RecentContactImpl doReadRecentContact(Cursor cursor) {
        RecentContactImpl recentContactImpl = new RecentContactImpl();
        try {
            recentContactImpl.setUid(cursor.getString(0));
            recentContactImpl.setFromuid(cursor.getString(1));
            recentContactImpl.setMessageId(cursor.getString(2));
            recentContactImpl.setMsgStatus(MsgStatusEnum.statusOfValue(cursor.getInt(3)));
            recentContactImpl.setUnreadCount(cursor.getInt(4));
            recentContactImpl.setContent(cursor.getString(5));
            recentContactImpl.setTime(cursor.getLong(6));
            recentContactImpl.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(7)));
            recentContactImpl.setTag(cursor.getLong(8));
            recentContactImpl.setMsgtype(cursor.getInt(9));
            recentContactImpl.setAttachmentJson(cursor.getString(10));
            recentContactImpl.setExtensionJson(cursor.getString(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentContactImpl;
    }

    /**
     * Indexes 0 to 8 follow the system_msg select list shared by the three querySystemMessage
     * methods. The unread flag is true only when the stored integer is exactly 1.
     */
    private static SystemMessage doReadSysMsg(Cursor cursor) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageId(cursor.getLong(0));
        systemMessage.setTargetId(cursor.getString(1));
        systemMessage.setFromAccount(cursor.getString(2));
        systemMessage.setType(cursor.getInt(3));
        systemMessage.setTime(cursor.getLong(4));
        systemMessage.setStatus(SystemMessageStatus.statusOfValue(cursor.getInt(5)));
        systemMessage.setContent(cursor.getString(6));
        systemMessage.setAttach(cursor.getString(7));
        systemMessage.setUnread(cursor.getInt(8) == 1);
        // The attach string is parsed right after it is set, so the attach object always comes
        // from this row's own attach column.
        systemMessage.setAttachObject(TeamSyncUtils.parseTeam(systemMessage.getAttach()));
        return systemMessage;
    }

    /**
     * Because findMsgsFromOffset sorts by time descending, offset 0 with limit 1 yields the newest
     * message of the session, or null when the session has none.
     */
    public static IMMessage findMsg(String sessionId, int sessionType) {
        List<IMMessage> messages = findMsgsFromOffset(sessionId, sessionType, 0, 1);
        return messages.size() == 1 ? messages.get(0) : null;
    }

    /**
     * Returns null unless exactly one row matches. That covers an unknown uuid, a failed query
     * (queryMsgs returns an empty list) and duplicate uuids.
     */
    public static IMMessage findMsgById(String uuid) {
        List<IMMessage> messages = queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where uuid='" + SqlEscaper.escape(uuid) + "'");
        return messages.size() == 1 ? messages.get(0) : null;
    }

    /**
     * An empty list returns null, not an empty map, so callers must handle both results. Each row
     * is keyed by its contactId. If two rows share a session id, the one read later replaces the
     * earlier.
     */
    public static Map<String, ContactTimeTag> findMsgReceiptsByIds(List<String> sessionIds) {
        if (sessionIds.isEmpty()) {
            return null;
        }
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT session_id,time,max_time FROM message_receipt where session_id in(" + toIds(sessionIds) + ")");
        HashMap<String, ContactTimeTag> receipts = new HashMap<>(sessionIds.size());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactTimeTag receipt = doReadMsgReceipt(cursor);
                receipts.put(receipt.contactId, receipt);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return receipts;
    }

    /**
     * Selects the half-open id range fromMsgId < messageid <= toMsgId, sorted ascending. For
     * example, from 10 to 15 returns ids 11 through 15. The session and message type arrays become
     * IN lists joined by commas, so {0,1} yields "in (0,1)".
     */
    public static List<IMMessage> findMsgs(long fromMsgId, long toMsgId, int[] sessionTypes, int[] msgTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where ");
        stringBuilder.append("messageid");
        stringBuilder.append(" > ");
        stringBuilder.append(fromMsgId);
        stringBuilder.append(" and ");
        stringBuilder.append("messageid");
        stringBuilder.append(" <= ");
        stringBuilder.append(toMsgId);
        stringBuilder.append(" and ");
        stringBuilder.append("sessiontype");
        stringBuilder.append(" in (");
        for (int index = 0; index < sessionTypes.length; index++) {
            if (index > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(sessionTypes[index]);
        }
        stringBuilder.append(") and ");
        stringBuilder.append("msgtype");
        stringBuilder.append(" in (");
        for (int index = 0; index < msgTypes.length; index++) {
            if (index > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(msgTypes[index]);
        }
        stringBuilder.append(")");
        stringBuilder.append(" order by ");
        stringBuilder.append("messageid");
        stringBuilder.append(" asc");
        List<IMMessage> messages = queryMsgs(stringBuilder.toString());
        List<IMMessage> result = new ArrayList<>();
        // The raw List cast lets the loop treat each element as IMMessageImpl. The loop copies
        // them into a new list, so the caller receives a list separate from the one queryMsgs
        // built.
        for (IMMessageImpl messageImpl : (List<IMMessageImpl>) (List) messages) {
            result.add(messageImpl);
        }
        return result;
    }

    /**
     * The status is compared through its getValue, and results are newest first. The session type
     * is not part of the filter, so rows with the same id under different session types are all
     * returned.
     */
    public static List<IMMessage> findMsgsByIdAndStatus(String sessionId, MsgStatusEnum msgStatusEnum) {
        return queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and status='" + msgStatusEnum.getValue() + "' ORDER BY time desc");
    }

    /**
     * Builds the clause "in ('a', 'b')" from ["a","b"]. The first uuid goes straight after the
     * opening quote, and every later one is preceded by ", '".
     */
    public static List<IMMessage> findMsgsByIds(List<String> uuids) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("in ('");
        int first = 1;
        for (String uuid : uuids) {
            if (first != 0) {
                stringBuilder.append(SqlEscaper.escape(uuid));
                stringBuilder.append("'");
                first = 0;
            } else {
                stringBuilder.append(", '");
                stringBuilder.append(SqlEscaper.escape(uuid));
                stringBuilder.append("'");
            }
        }
        stringBuilder.append(")");
        return queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where uuid " + stringBuilder.toString());
    }

    /**
     * This is a page of one session's history, newest first. An offset of 20 with a limit of 20
     * skips the 20 newest messages and returns the next 20.
     */
    public static List<IMMessage> findMsgsFromOffset(String sessionId, int sessionType, long offset, int limit) {
        return queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and sessiontype='" + sessionType + "' ORDER BY time desc limit " + limit + " offset " + offset);
    }

    /**
     * Filters on the session id and message type only, not on the session type, and pages newest
     * first in the same way as findMsgsFromOffset.
     */
    public static List<IMMessage> findMsgsFromOffsetByType(String sessionId, MsgTypeEnum msgTypeEnum, long offset, int limit) {
        return queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and msgtype='" + msgTypeEnum.getValue() + "' ORDER BY time desc limit " + limit + " offset " + offset);
    }

    /**
     * Only the first matching row is read. Null is returned when there is no row, when the cursor
     * is null, or when any exception is thrown during the query or the read.
     */
    public static RecentContactImpl findRecentContact(String contactId, SessionTypeEnum sessionTypeEnum) {
        String sql = String.format("select uid,fromuid,messageId,msgstatus,unreadnum,content,time,sessiontype,tag,msgtype,attach,extension from lstmsg where uid='%s' and sessiontype='%d'", new Object[]{SqlEscaper.escape(contactId), Integer.valueOf(sessionTypeEnum.getValue())});
        try {
            Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
            RecentContactImpl recentContact = (cursor == null || !cursor.moveToNext()) ? null : doReadRecentContact(cursor);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return recentContact;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads every receipt row in the order the query returns them. A null cursor gives an empty
     * list.
     */
    public static List<ContactTimeTag> getAllMsgReceipt() {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT session_id,time,max_time FROM message_receipt");
        List<ContactTimeTag> receipts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                receipts.add(doReadMsgReceipt(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return receipts;
    }

    /**
     * Contacts come back sorted by time with the most recent first. Each row goes through
     * doReadRecentContact, so a row that partly fails to read still appears in the list.
     */
    public static List<RecentContact> getAllRecentContact() {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("select uid,fromuid,messageId,msgstatus,unreadnum,content,time,sessiontype,tag,msgtype,attach,extension from lstmsg order by time desc");
        List<RecentContact> recentContacts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                recentContacts.add(doReadRecentContact(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return recentContacts;
    }

    /**
     * The flag picks the attachment status column status2 over the message status column. When the
     * uuid has no row or the cursor is null, the result is 0.
     */
    public static int getMsgStatus(String uuid, boolean attachStatus) {
        String column = attachStatus ? "status2" : "status";
        int status = 0;
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT " + column + " FROM msghistory where uuid='" + SqlEscaper.escape(uuid) + "'");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                status = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Counts system messages whose unread column equals '1'. updateSysMsgByTypes clears that flag
     * by writing '0'.
     */
    public static int getUnreadMsgCount() {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT count(*) FROM system_msg where unread=='1'");
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Maps the message to column values for insert or replace. messageid is left out, so a plain
     * insert does not supply it, while updateMsgStatus adds it to target the existing row. The
     * keys must use the same column names as the select list read by queryMsgs.
     */
    private static ContentValues msgToValues(IMMessageImpl message) {
        android.content.ContentValues contentValues = new android.content.ContentValues(16);
        contentValues.put("uuid", message.getUuid());
        contentValues.put("serverid", Long.valueOf(message.getServerid()));
        contentValues.put("time", Long.valueOf(message.getTime()));
        contentValues.put("content", message.getContent());
        contentValues.put("msgtype", Integer.valueOf(message.getMsgtype()));
        contentValues.put("sessiontype", Integer.valueOf(message.getSessionType().getValue()));
        contentValues.put("fromid", message.getFromAccount());
        contentValues.put("id", message.getSessionId());
        contentValues.put("direct", Integer.valueOf(message.getDirect().getValue()));
        contentValues.put("status", Integer.valueOf(message.getStatus().getValue()));
        contentValues.put("status2", Integer.valueOf(message.getAttachStatus().getValue()));
        contentValues.put("attach", message.getAttachJson(false));
        contentValues.put("remoteext", message.getRemoteext());
        contentValues.put("localext", message.getLocalext());
        contentValues.put("push", message.getPushContent());
        contentValues.put("payload", message.getPayload());
        contentValues.put("config", message.getConfigJson());
        contentValues.put("pushoption", message.getPushoption());
        contentValues.put("fromclient", Integer.valueOf(message.getFromClientType()));
        contentValues.put("antispamoption", message.getAntispamoption());
        return contentValues;
    }

    /**
     * Pages one session's history away from the anchor. QUERY_NEW reads ascending from the anchor
     * time forward, and otherwise the query reads descending back from it. A positive toTime
     * bounds the far end of the range. With a positive anchor msgId, one extra row is fetched,
     * because rows that share the anchor's time, including the anchor itself, can come back ahead
     * of the messages after it.
     */
    public static List<IMMessage> queryMessageList(IMMessageImpl anchor, long toTime, QueryDirectionEnum queryDirectionEnum, int limit) {
        boolean hasAnchorId;
        String sessionId = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();
        if (anchor.getMsgId() > 0) {
            hasAnchorId = true;
        } else {
            hasAnchorId = false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and sessiontype='" + sessionType + "'");
        boolean queryNew = queryDirectionEnum == QueryDirectionEnum.QUERY_NEW;
        // When querying older messages, an anchor time of 0 adds no upper bound, so the search
        // starts from the newest message. QUERY_NEW always adds the lower bound, even when the
        // anchor time is 0.
        if (queryNew) {
            stringBuilder.append(" and time>=" + anchor.getTime());
        } else if (anchor.getTime() > 0) {
            stringBuilder.append(" and time<=" + anchor.getTime());
        }
        if (toTime > 0) {
            if (queryNew) {
                stringBuilder.append(" and time<=" + toTime);
            } else {
                stringBuilder.append(" and time>=" + toTime);
            }
        }
        stringBuilder.append(" ORDER BY time " + (queryNew ? "ASC" : "DESC"));
        stringBuilder.append(" limit " + (hasAnchorId ? limit + 1 : limit));
        List<IMMessage> messages = queryMsgs(stringBuilder.toString());
        if (!hasAnchorId) {
            return messages;
        }
        // drop the anchor message and everything before it
        int anchorPosition = 0;
        // anchorPosition becomes the 1-based position of the anchor in the result. If the anchor
        // is not found, it becomes the size of the result.
        for (IMMessage message : messages) {
            anchorPosition++;
            if (((IMMessageImpl) message).getMsgId() == anchor.getMsgId()) {
                break;
            }
        }
        int lastIndex = anchorPosition - 1;
        for (int index = 0; index <= lastIndex; index++) {
            messages.remove(0);
        }
        // A position of 1 means the anchor came first, so removing it leaves at most limit rows
        // that are already correct. This branch also catches an empty result.
        if (anchorPosition <= 1) {
            return messages;
        }
        // re-query past the anchor with the plain limit
        stringBuilder.delete(stringBuilder.lastIndexOf(" ") + 1, stringBuilder.length());
        stringBuilder.append(limit);
        stringBuilder.append(" offset ");
        stringBuilder.append(anchorPosition);
        return queryMsgs(stringBuilder.toString());
    }

    /**
     * Shared reader for every message lookup. Column indexes 0 to 20 must stay in step with the
     * select list written out in each caller. A null cursor or any exception gives an empty list
     * instead of an error, after the cursor is closed if it was open.
     */
    private static List<IMMessage> queryMsgs(String sql) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            List<IMMessage> messages = new ArrayList<>();
            while (cursor.moveToNext()) {
                IMMessageImpl messageImpl = new IMMessageImpl();
                messageImpl.setMsgId(cursor.getLong(0));
                messageImpl.setUuid(cursor.getString(1));
                messageImpl.setServerid(cursor.getLong(2));
                messageImpl.setTime(cursor.getLong(3));
                messageImpl.setContent(cursor.getString(4));
                messageImpl.setMsgtype(cursor.getInt(5));
                messageImpl.setSessiontype(SessionTypeEnum.typeOfValue(cursor.getInt(6)));
                messageImpl.setFromAccount(cursor.getString(7));
                messageImpl.setSessionId(cursor.getString(8));
                messageImpl.setDirect(MsgDirectionEnum.directionOfValue(cursor.getInt(9)));
                messageImpl.setStatus(MsgStatusEnum.statusOfValue(cursor.getInt(10)));
                messageImpl.setAttachStatus(AttachStatusEnum.statusOfValue(cursor.getInt(11)));
                messageImpl.setAttachment(cursor.getString(12));
                messageImpl.setRemoteext(cursor.getString(13));
                messageImpl.setLocalext(cursor.getString(14));
                messageImpl.setPushContent(cursor.getString(15));
                messageImpl.setPayload(cursor.getString(16));
                messageImpl.setConfigJson(cursor.getString(17));
                messageImpl.setPushoption(cursor.getString(18));
                messageImpl.setFromClientType(cursor.getInt(19));
                messageImpl.setAntispamoption(cursor.getString(20));
                messages.add(messageImpl);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return messages;
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Returns the stored read time for the session, or 0 when it has no record.
     * saveSessionReadRecord writes this table.
     */
    static long querySessionReadTime(String sessionId, SessionTypeEnum sessionTypeEnum) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(String.format("SELECT time FROM session_read_record where session_id='%s' and session_type='%d'", new Object[]{SqlEscaper.escape(sessionId), Integer.valueOf(sessionTypeEnum.getValue())}));
        long readTime = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                readTime = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return readTime;
    }

    /**
     * Pages system messages of the given types, newest first. The types list must be non-empty for
     * toTypeString.
     */
    public static ArrayList<SystemMessage> querySystemMessageByType(List<SystemMessageType> types, int offset, int limit) {
        String sql = "SELECT messageid, id, fromid, type, time, status, content, attach, unread FROM system_msg where type in(" + toTypeString(types) + ") ORDER BY time desc LIMIT " + limit + " OFFSET " + offset;
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        ArrayList<SystemMessage> systemMessages = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                systemMessages.add(doReadSysMsg(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return systemMessages;
    }

    /**
     * Returns every unread system message in the order the query yields them, with no sort or
     * limit.
     */
    public static ArrayList<SystemMessage> querySystemMessageUnread() {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT messageid, id, fromid, type, time, status, content, attach, unread FROM system_msg where unread=='1'");
        ArrayList<SystemMessage> systemMessages = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                systemMessages.add(doReadSysMsg(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return systemMessages;
    }

    /**
     * Pages all system messages newest first but excludes those whose type column is 6. The limit
     * and offset work as in querySystemMessageByType.
     */
    public static ArrayList<SystemMessage> querySystemMessages(int offset, int limit) {
        String sql = "SELECT messageid, id, fromid, type, time, status, content, attach, unread FROM system_msg where type!=6 ORDER BY time desc LIMIT " + limit + " OFFSET " + offset;
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        ArrayList<SystemMessage> systemMessages = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                systemMessages.add(doReadSysMsg(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return systemMessages;
    }

    /**
     * Returns the uuid when createRevokeMsg has stored it, and null otherwise. Callers can test
     * the result against null to learn whether the message was marked.
     */
    public static String queryUUid(String uuid) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT uuid FROM revoke_message where uuid='" + SqlEscaper.escape(uuid) + "'");
        String result = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks up the messageid stored for a uuid and returns 0 when the uuid is absent.
     */
    public static long readMsgId(String uuid) {
        long msgId = 0;
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT messageid FROM msghistory where uuid='" + SqlEscaper.escape(uuid) + "'");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                msgId = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return msgId;
    }

    /**
     * Finds the latest time among this session's rows whose direct column is 1. It then records
     * that time as the session's read time, so calling it has a write as a side effect.
     */
    static long readMsgMaxTime(String sessionId, SessionTypeEnum sessionTypeEnum) {
        String escapedId = SqlEscaper.escape(sessionId);
        int sessionType = sessionTypeEnum.getValue();
        long maxTime = 0;
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT max(time) FROM msghistory where id='" + escapedId + "' and sessiontype='" + sessionType + "' and direct=1");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                maxTime = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // The record is written only for a positive time, so a session with no matching rows keeps
        // any read record it already has.
        if (maxTime > 0) {
            saveSessionReadRecord(sessionId, sessionTypeEnum, maxTime);
        }
        return maxTime;
    }

    /**
     * A non-null status replaces only the stored status column; the status field on the message
     * object is left unchanged. The value insert returns becomes the msgId before indexing, so
     * createMsgIndex sees it.
     */
    public static void saveMsg(IMMessageImpl message, MsgStatusEnum msgStatusEnum) {
        ContentValues values = msgToValues(message);
        if (msgStatusEnum != null) {
            values.put("status", Integer.valueOf(msgStatusEnum.getValue()));
        }
        message.setMsgId(DatabaseManager.getInstance().getDatabase().insert("msghistory", null, values));
        createMsgIndex(message);
    }

    /**
     * A null or empty list does nothing. Each element must be an IMMessageImpl, because the raw
     * cast is checked as each element is read.
     */
    public static void saveMsgs(List<IMMessage> list) {
        if (list != null && !list.isEmpty()) {
            // All inserts share one transaction. If an insert throws, setTransactionSuccessful is
            // never reached, the finally block still ends the transaction, and the recording step
            // below is skipped.
            DatabaseManager.getInstance().getDatabase().beginTransaction();
            try {
                for (IMMessageImpl messageImpl : (List<IMMessageImpl>) (List) list) {
                    messageImpl.setMsgId(DatabaseManager.getInstance().getDatabase().insert("msghistory", null, msgToValues(messageImpl)));
                }
                DatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
            } finally {
                DatabaseManager.getInstance().getDatabase().endTransaction();
            }
            // Recording happens only after the transaction has ended, with one recorder holding
            // every message and flushed once.
            if (MessageProxy.getInstance().isAvailable()) {
                MessageRecorder messageRecorder = new MessageRecorder();
                for (IMMessage message : list) {
                    messageRecorder.record(message);
                }
                messageRecorder.flush();
            }
        }
    }

    /**
     * Writes one lstmsg row from the contact's getters. Every text field is escaped and placed in
     * single quotes, and numbers are quoted too. INSERT OR REPLACE lets a conflicting row be
     * overwritten, so the call both creates and updates.
     */
    public static void saveRecentContact(RecentContactImpl recentContactImpl) {
        String contactId = SqlEscaper.escape(recentContactImpl.getContactId());
        String fromAccount = SqlEscaper.escape(recentContactImpl.getFromAccount());
        String recentMessageId = SqlEscaper.escape(recentContactImpl.getRecentMessageId());
        int msgStatus = recentContactImpl.getMsgStatus().getValue();
        int unreadCount = recentContactImpl.getUnreadCount();
        String content = SqlEscaper.escape(recentContactImpl.getContent());
        long time = recentContactImpl.getTime();
        int sessionType = recentContactImpl.getSessionType().getValue();
        long tag = recentContactImpl.getTag();
        int msgtype = recentContactImpl.getMsgtype();
        String attachment = SqlEscaper.escape(recentContactImpl.getAttachmentJson());
        String extension = SqlEscaper.escape(recentContactImpl.getExtensionJson());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("insert or replace into lstmsg(uid,fromuid,messageId,msgstatus,unreadnum,content,time,sessiontype,tag,msgtype,attach,extension) values ('");
        stringBuilder.append(contactId);
        stringBuilder.append("','");
        stringBuilder.append(fromAccount);
        stringBuilder.append("','");
        stringBuilder.append(recentMessageId);
        stringBuilder.append("','");
        stringBuilder.append(msgStatus);
        stringBuilder.append("','");
        stringBuilder.append(unreadCount);
        stringBuilder.append("','");
        stringBuilder.append(content);
        stringBuilder.append("','");
        stringBuilder.append(time);
        stringBuilder.append("','");
        stringBuilder.append(sessionType);
        stringBuilder.append("','");
        stringBuilder.append(tag);
        stringBuilder.append("','");
        stringBuilder.append(msgtype);
        stringBuilder.append("','");
        stringBuilder.append(attachment);
        stringBuilder.append("','");
        stringBuilder.append(extension);
        stringBuilder.append("')");
        DatabaseManager.getInstance().getDatabase().execSQL(stringBuilder.toString());
    }

    /**
     * Logs the session and time before writing. An existing row that conflicts on insert is
     * replaced, so the latest call's time is the one querySessionReadTime returns afterwards.
     */
    static void saveSessionReadRecord(String sessionId, SessionTypeEnum sessionTypeEnum, long time) {
        LogWrapper.infoTest("save session record: sessionId=" + sessionId + ", timetag=" + time);
        String escapedId = SqlEscaper.escape(sessionId);
        int sessionType = sessionTypeEnum.getValue();
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO session_read_record (session_id,session_type,time) values ('" + escapedId + "','" + sessionType + "','" + time + "')");
    }

    /**
     * Searches across all sessions, newest first. The time filter is strictly earlier than
     * beforeTime and is left out when beforeTime is not positive. With sender accounts, the
     * condition becomes "fromid in (...) or content like ...", so a row matches either by sender
     * or by keyword.
     */
    public static List<IMMessage> searchAllMessageHistory(String keyword, List<String> fromAccounts, long beforeTime, int limit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where 1=1");
        if (beforeTime > 0) {
            stringBuilder.append(" and time<'");
            stringBuilder.append(beforeTime);
            stringBuilder.append("'");
        }
        stringBuilder.append(" and (");
        if (fromAccounts != null && fromAccounts.size() > 0) {
            stringBuilder.append("fromid in (");
            for (String account : fromAccounts) {
                stringBuilder.append("'");
                stringBuilder.append(SqlEscaper.escape(account));
                stringBuilder.append("',");
            }
            // Each account is written as 'x', with a trailing comma. Replacing the last comma
            // gives, for example, "fromid in ('a','b') or", which leads into the keyword test.
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), ") or");
        }
        stringBuilder.append(" content like ");
        stringBuilder.append(SqlEscaper.toLikeClause(keyword));
        stringBuilder.append(")");
        stringBuilder.append(" ORDER BY time desc");
        stringBuilder.append(" limit ");
        stringBuilder.append(limit);
        return queryMsgs(stringBuilder.toString());
    }

    /**
     * Works like searchAllMessageHistory but is limited to the anchor's session. It only looks at
     * messages strictly before the anchor's time when that time is positive.
     */
    public static List<IMMessage> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        String sessionId = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and sessiontype='" + sessionType + "'");
        if (anchor.getTime() > 0) {
            stringBuilder.append(" and time<'");
            stringBuilder.append(anchor.getTime());
            stringBuilder.append("'");
        }
        stringBuilder.append(" and (");
        if (fromAccounts != null && fromAccounts.size() > 0) {
            stringBuilder.append("fromid in (");
            for (String account : fromAccounts) {
                stringBuilder.append("'");
                stringBuilder.append(SqlEscaper.escape(account));
                stringBuilder.append("',");
            }
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), ") or");
        }
        stringBuilder.append(" content like ");
        stringBuilder.append(SqlEscaper.toLikeClause(keyword));
        stringBuilder.append(")");
        stringBuilder.append(" ORDER BY time desc");
        stringBuilder.append(" limit ");
        stringBuilder.append(limit);
        return queryMsgs(stringBuilder.toString());
    }

    /**
     * Returns the message with the given database id, or null unless exactly one row matches.
     */
    public static IMMessage findMsgByMessageId(long msgId) {
        List<IMMessage> messages = queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where messageid='" + msgId + "'");
        return messages.size() == 1 ? messages.get(0) : null;
    }

    /**
     * Produces "'a','b'" from ["a","b"] by adding a comma after each quoted id and then dropping
     * the final character. The list must be non-empty, which findMsgReceiptsByIds checks before
     * calling.
     */
    private static String toIds(List<String> ids) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : ids) {
            stringBuilder.append("'");
            stringBuilder.append(SqlEscaper.escape(id));
            stringBuilder.append("'");
            stringBuilder.append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Produces a quoted list such as "'1','2'" from the type values, using the same trailing-comma
     * removal as toIds. Callers must pass at least one type.
     */
    private static String toTypeString(List<SystemMessageType> types) {
        StringBuilder stringBuilder = new StringBuilder();
        for (SystemMessageType systemMessageType : types) {
            stringBuilder.append("'");
            stringBuilder.append(systemMessageType.getValue());
            stringBuilder.append("'");
            stringBuilder.append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Including messageid makes replace overwrite the row for this msgId instead of adding a new
     * one. Every other column is rewritten from the message, with status optionally overridden.
     * Any exception from the write is discarded, so the caller gets no sign of failure.
     */
    public static void updateMsgStatus(IMMessageImpl message, MsgStatusEnum msgStatusEnum) {
        android.content.ContentValues values = msgToValues(message);
        values.put("messageid", Long.valueOf(message.getMsgId()));
        if (msgStatusEnum != null) {
            values.put("status", Integer.valueOf(msgStatusEnum.getValue()));
        }
        try {
            DatabaseManager.getInstance().getDatabase().replace("msghistory", null, values);
        } catch (Exception e) {
        }
    }

    /**
     * Marks system messages of the listed types as read by setting unread to '0'. After this, both
     * getUnreadMsgCount variants stop counting them.
     */
    public static void updateSysMsgByTypes(List<SystemMessageType> types) {
        DatabaseManager.getInstance().getDatabase().execSQL("UPDATE " + "system_msg" + " SET " + "unread" + "='0' where " + "type" + " in(" + toTypeString(types) + ")");
    }

    /**
     * Stores the message with its own status, sets msgId from the insert result, and then indexes
     * it as the two-argument saveMsg does.
     */
    public static void saveMsg(IMMessageImpl message) {
        message.setMsgId(DatabaseManager.getInstance().getDatabase().insert("msghistory", null, msgToValues(message)));
        createMsgIndex(message);
    }

    /**
     * Counts unread system messages limited to the given types. The types list must be non-empty.
     */
    public static int getUnreadMsgCount(List<SystemMessageType> types) {
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT count(*) FROM system_msg where unread=='1' and type in(" + toTypeString(types) + ")");
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns up to limit messages of one type in the anchor's session, newest first. They are
     * strictly older than the anchor's time when it is positive, and otherwise taken from the
     * whole session.
     */
    public static List<IMMessage> findMsgs(MsgTypeEnum msgTypeEnum, IMMessage anchor, int limit) {
        String sessionId = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and sessiontype='" + sessionType + "'");
        if (anchor.getTime() > 0) {
            stringBuilder.append(" and time<'");
            stringBuilder.append(anchor.getTime());
            stringBuilder.append("'");
        }
        stringBuilder.append(" and msgtype='");
        stringBuilder.append(msgTypeEnum.getValue());
        stringBuilder.append("'");
        stringBuilder.append(" ORDER BY time desc");
        stringBuilder.append(" limit ");
        stringBuilder.append(limit);
        return queryMsgs(stringBuilder.toString());
    }

    /**
     * Returns the session's rows whose direct column is '1' and whose time is strictly after
     * afterTime. No order or limit is applied.
     */
    static List<IMMessage> findMsgs(String sessionId, SessionTypeEnum sessionTypeEnum, long afterTime) {
        return queryMsgs("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config,pushoption,fromclient,antispamoption FROM msghistory where id='" + SqlEscaper.escape(sessionId) + "' and sessiontype='" + sessionTypeEnum.getValue() + "' and direct='1' and time > " + afterTime);
    }

    /**
     * Unread messages of all recent sessions.
     */
    public static int getTotalUnreadCount() {
        // Sums the unread counts stored in lstmsg, so the total follows what saveRecentContact
        // last wrote for each contact.
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT sum(unreadnum) FROM lstmsg");
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    public static void deleteRecentContact(String contactId, SessionTypeEnum sessionType) {
        // The contact id and session type are passed as bound arguments, not concatenated, so no
        // SqlEscaper call is needed.
        DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM lstmsg where uid=? and sessiontype=?", contactId, sessionType.getValue());
    }

    /**
     * Deletes the messages of one session, or of all sessions when sessionId is null.
     */
    public static void clearMsgs(String sessionId, SessionTypeEnum sessionType) {
        // In the null case the session type is not used and may be null.
        if (sessionId == null) {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM msghistory");
        } else {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM msghistory where id=? and sessiontype=?", sessionId, sessionType.getValue());
        }
    }
}
