/*
 * Processes four kinds of read-receipt response and keeps the receipt cache, the message_receipt
 * table and observers in step. A NamedTimeResponse from another account updates the cache for one
 * sender or session. A TextPairResponse and a MessageListResponse both go through saveReceipts,
 * which writes rows, updates the cache and posts observeMessageReceipt. A CountMapResponse loads
 * whole count maps into the cache. Unsuccessful responses are ignored.
 */
package com.ixtero.android.biz.message.handler;

import android.database.Cursor;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.message.MessageTeamRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.CountMapResponse;
import com.ixtero.android.biz.response.message.MessageListResponse;
import com.ixtero.android.biz.response.message.NamedTimeResponse;
import com.ixtero.android.biz.response.message.TextPairResponse;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.message.ContactTimeTag;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageReceiptCache;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessageReceiptHandler extends BaseHandler
{
    /**
     * Merges a batch of receipt tags with the stored ones. A tag is kept only if its tag value is
     * greater than the stored value for the same contactId, and each kept tag's time is set to its
     * tag before saving. The receipt sync time advances to the response timestamp even when
     * nothing is new.
     */
    private static void handleReceiptBatch(MessageListResponse response) {
        List msgTagLst = response.getMessages();
        ArrayList unseenTagLst = new ArrayList(msgTagLst.size());

        ArrayList msgIds = new ArrayList(msgTagLst.size());
        Iterator idTagIterator = msgTagLst.iterator();
        while(idTagIterator.hasNext()) {
            ContactTimeTag tag = (ContactTimeTag)idTagIterator.next();
            msgIds.add(tag.contactId);
        }

        // Stored receipts for all ids are fetched in one call and keyed by contactId.
        Map cachedTagMap = MessageDao.findMsgReceiptsByIds(msgIds);
        Iterator tagIterator = msgTagLst.iterator();
        while(tagIterator.hasNext()) {
            ContactTimeTag msgTag = (ContactTimeTag)tagIterator.next();
            // skip receipts that are not newer than the stored one
            if (cachedTagMap.containsKey(msgTag.contactId)) {
                // With a stored tag of 500, an incoming 500 or 480 is skipped and an incoming 520
                // is kept.
                if (msgTag.tag <= ((ContactTimeTag)cachedTagMap.get(msgTag.contactId)).tag) {
                    continue;
                }
            }

            // The time and max_time columns therefore get the same value for batch receipts.
            msgTag.time = msgTag.tag;
            unseenTagLst.add(msgTag);
        }
        saveReceipts(unseenTagLst);
        AuthSession.setMsgReceiptSyncTime(response.getTimestamp());
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            if (response instanceof NamedTimeResponse) {
                MessageTeamRequest request = ((MessageTeamRequest)getRequest(response));
                NamedTimeResponse namedResponse = (NamedTimeResponse)response;
                String sessionId = namedResponse.getName();
                String senderId = namedResponse.getTitle();
                // Receipts sent by the current account are dropped without caching or an event.
                if ((SDKGlobal.currAccount().equals(senderId))) {
                    return ;
                }
                HashMap receiptMap = new HashMap();
                receiptMap.put(senderId, namedResponse.getTime()  );
                // getCount carries the session type here: for P2P the cache is keyed by the
                // sender, otherwise by the session name.
                if (namedResponse.getCount() == SessionTypeEnum.P2P.getValue()) {
                    MessageReceiptCache.get().addMsgReceiptMap(senderId, receiptMap);
                }
                else {
                    MessageReceiptCache.get().addMsgReceiptMap(sessionId, receiptMap);
                }

                // This path posts a receipt for the session and time but writes nothing to the
                // database.
                MessageReceipt receipt = new MessageReceipt(sessionId, namedResponse.getTime());
                ArrayList receipts = new ArrayList(1);
                receipts.add(receipt);
                EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeMessageReceipt", receipts);
                return ;
            }
            if ((response instanceof TextPairResponse)) {
                TextPairResponse textPairResponse = (TextPairResponse)response;
                String contactId = textPairResponse.getPrimaryText();
                String messageUuid = textPairResponse.getSecondaryText();
                long responseTime = textPairResponse.getTime();

                // The stored time of the message with this uuid replaces the response time when a
                // row exists and its time is positive. With no row, or a stored 0, responseTime is
                // kept.
                long msgTime = responseTime;
                StringBuilder msgTimeSql = new StringBuilder();
                msgTimeSql.append("SELECT time FROM msghistory");
                msgTimeSql.append(" where uuid='").append(SqlEscaper.escape(messageUuid)).append("'");
                Cursor timeCursor = DatabaseManager.getInstance().getDatabase().rawQuery(msgTimeSql.toString());
                long cachedTime = 0L;
                if ((timeCursor != null) && (timeCursor.moveToNext())) {
                    cachedTime = timeCursor.getLong(0);
                }

                // The cursor is closed whether or not a row was found.
                if ((timeCursor != null) && (!timeCursor.isClosed())) {
                    timeCursor.close();
                }
                if (cachedTime > 0L) {
                    msgTime = cachedTime;
                }


                // The message time becomes the tag's time and the response time its tag, which
                // saveReceipts writes as time and max_time.
                ContactTimeTag tag = new ContactTimeTag(contactId, msgTime, responseTime);
                ArrayList singleTagList = new ArrayList(1);
                singleTagList.add(tag);
                saveReceipts(singleTagList);
                return;
            }

            if ((response instanceof MessageListResponse)) {
                handleReceiptBatch((MessageListResponse)response);
                return;
            }
            if ((response instanceof CountMapResponse)) {
                CountMapResponse countMapResponse = (CountMapResponse)response;
                // Both the plain and the sorted count maps are cached under the label. The event
                // carries one default-constructed MessageReceipt rather than one per session.
                MessageReceiptCache.get().addMsgReceiptMapAll(countMapResponse.getLabel(), countMapResponse.getCounts());
                MessageReceiptCache.get().addMsgReceiptLongMap(countMapResponse.getLabel(), countMapResponse.getSortedCounts());
                ArrayList events = new ArrayList(1);
                events.add(new MessageReceipt());
                EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeMessageReceipt", events);
            }
        }
    }

    /**
     * Writes receipts with INSERT OR REPLACE over a chain of select rows, one per tag. It then
     * adds them to the cache and posts one observeMessageReceipt event holding a MessageReceipt
     * per tag with its contactId and time. An empty list does nothing at all.
     */
    private static void saveReceipts(List<ContactTimeTag> receipts) {
        if (!receipts.isEmpty()) {
            StringBuilder batchSql = new StringBuilder();
            for (int tagIndex = 0; tagIndex < receipts.size(); tagIndex++) {
                ContactTimeTag tag = receipts.get(tagIndex);

                // The first row opens with select and later rows join with union select, so two
                // tags give " select 'a','1','2' union select 'b','3','4'".
                if (batchSql.length() == 0)
                    batchSql.append(" select '");
                else {
                    batchSql.append(" union select '");
                }
                batchSql.append(SqlEscaper.escape( tag.contactId))
                        .append("','").append(tag.time)
                        .append("','").append(tag.tag).append("'");
                // flush the batch once the statement gets long
                if (batchSql.length() > 10000) {
                    DatabaseManager.getInstance().getDatabase().
                            execSQL("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)" + batchSql);
                    // After a flush the builder restarts empty, so the next row begins with select
                    // instead of union.
                    batchSql = new StringBuilder();
                }
            }
            // Writes the rows left after the last flush; this is skipped when the final row itself
            // triggered a flush.
            if (batchSql.length() > 0) {
                DatabaseManager.getInstance().
                        getDatabase().
                        execSQL("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)" + batchSql);
            }
            // The cache is updated only after all database writes are issued.
            MessageReceiptCache.get().addMsgLst(receipts);

            List messageReceipts = null;
            if (!receipts.isEmpty()) {
                messageReceipts = new ArrayList(receipts.size());
                for (ContactTimeTag tag : receipts) {
                    messageReceipts.add(new MessageReceipt(tag.contactId, tag.time));
                }
            }
            EventDispatcher.postEvent(
                    MsgServiceObserve.class.getSimpleName() + "/observeMessageReceipt",
                    messageReceipts);
        }
    }
}
