package com.ixtero.android.message;

import com.ixtero.android.SDKGlobal;

import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read receipts known to this client: for each P2P session the receipt stored in message_receipt
 * (the time up to which the peer has read), and for each team session or message the readers the
 * server reported with their read times.
 */
public final class MessageReceiptCache {

    private static final MessageReceiptCache instance = new MessageReceiptCache();

    // account whose stored receipts are loaded
    private String account;
    private final Map<String, ContactTimeTag> receipts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> readers = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, String>> readersByTime = new ConcurrentHashMap<>();

    public static MessageReceiptCache get() {
        return instance;
    }

    /**
     * Read time of the P2P session's latest receipt; 0 when the peer has read nothing yet.
     */
    public long getReceiptTime(String sessionId) {
        load();
        ContactTimeTag tag = sessionId == null ? null : receipts.get(sessionId);
        return tag == null ? 0 : tag.time;
    }

    /**
     * Receipts just stored; a newer one replaces the one kept for its session.
     */
    public void addMsgLst(List<ContactTimeTag> tags) {
        load();
        for (ContactTimeTag tag : tags) {
            synchronized (this) {
                ContactTimeTag old = receipts.get(tag.contactId);
                if (old == null || old.time <= tag.time) {
                    receipts.put(tag.contactId, tag);
                }
            }
        }
    }

    /**
     * Adds readers (account -> read time) of a session.
     */
    public void addMsgReceiptMap(String sessionId, Map<String, Long> receiptMap) {
        Map<String, Long> map;
        synchronized (readers) {
            map = readers.get(sessionId);
            if (map == null) {
                map = new ConcurrentHashMap<>();
                readers.put(sessionId, map);
            }
        }
        map.putAll(receiptMap);
    }

    /**
     * Replaces the readers of a message with the ones the server counted.
     */
    public void addMsgReceiptMapAll(String label, Map<String, Long> counts) {
        readers.put(label, new ConcurrentHashMap<>(counts));
    }

    /**
     * Replaces the readers of a message by read time, newest first as given.
     */
    public void addMsgReceiptLongMap(String label, Map<Long, String> sortedCounts) {
        Map<Long, String> map = new TreeMap<>(Collections.reverseOrder());
        map.putAll(sortedCounts);
        readersByTime.put(label, map);
    }

    private synchronized void load() {
        String current = SDKGlobal.currAccount();
        if (current == null || current.equals(account)) {
            return;
        }
        account = current;
        receipts.clear();
        for (ContactTimeTag tag : MessageDao.getAllMsgReceipt()) {
            receipts.put(tag.contactId, tag);
        }
    }
}
