/*
 * Process-wide singleton tracking ServiceOnline session state by session id: owner, end marker,
 * customer id, invite mark and queue id, each in its own ConcurrentHashMap. The static message
 * checks read string flags from a message's local extension and update these maps as a side
 * effect. The instance lookups check memory first. On a miss they read the session's recent
 * contact extension through MessageDao, caching customer id, queue id and a positive invite back
 * into memory, while an end flag read from storage is not cached. Because ConcurrentHashMap
 * rejects nulls, a null session id or value throws NullPointerException in any map call.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceOnlineSessionManager {
    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static ServiceOnlineSessionManager instance =
            new ServiceOnlineSessionManager();
    private Map<String, String> sessionOwnerMap = new ConcurrentHashMap();
    /**
     * Only key presence is used for the end marker and invite maps; the stored values are never
     * read back.
     */
    private Map<String, String> sessionEndMap = new ConcurrentHashMap();
    private Map<String, String> customerIdMap = new ConcurrentHashMap();
    private Map<String, String> inviteSessionMap = new ConcurrentHashMap();
    private Map<String, String> queueIdMap = new ConcurrentHashMap();

    private ServiceOnlineSessionManager() {
    }

    public static ServiceOnlineSessionManager get() {
        return instance;
    }

    /**
     * True only when the local extension holds "begin" as the string "true"; a non-String value
     * fails the cast with ClassCastException.
     */
    public static boolean isBeginSessionMessage(IMMessage message) {
        boolean isBegin = false;
        if (message == null) {
            return false;
        }
        Map localExtension = message.getLocalExtension();
        if (localExtension != null) {
            Object begin = localExtension.get("begin");
            if (begin != null &&
                    "true".equals((String) begin)) {
                isBegin = true;
                // A begin message reopens the session by dropping its in-memory end marker;
                // isSessionEnd may consult MessageDao first.
                if (get().isSessionEnd(message.getSessionId())) {
                    get().removeSessionEnd(message.getSessionId());
                }
            }
        }
        return isBegin;
    }

    /**
     * Returns whether "end" is "true", and independently records any String "noteowner" as the
     * session owner and fills in a missing customer id.
     */
    public static boolean isEndsessionMessage(IMMessage message) {
        boolean isEnd = false;
        if (message == null) {
            return false;
        }
        Map localExtension = message.getLocalExtension();
        if (localExtension != null) {
            Object end = localExtension.get("end");
            if (end != null &&
                    "true".equals((String) end)) {
                isEnd = true;
            }
            Object noteOwner = localExtension.get("noteowner");
            if (noteOwner != null &&
                    (noteOwner instanceof String)) {
                String owner = (String) noteOwner;
                LogWrapper.info("noteowner", owner);
                get().setOwnerBySessionID(message.getSessionId(), owner);
            }
            // The message's "customer" value is used only when neither memory nor the stored
            // recent contact already has one.
            String customerId = get().getCustomerId(message.getSessionId());
            if (TextUtils.isEmpty(customerId)) {
                Object customer = localExtension.get("customer");
                if (customer instanceof String) {
                    customerId = (String) customer;
                }
                if (!TextUtils.isEmpty(customerId)) {
                    get().setCustomerId(message.getSessionId(), customerId);
                }
            }
        }
        return isEnd;
    }

    // Returns 1 for an invite, 0 for a withdrawn invite, -1 otherwise.
    public static int isInviteMessage(IMMessage message) {
        int inviteState = -1;
        if (message == null) {
            return -1;
        }
        Map localExtension = message.getLocalExtension();
        if (localExtension != null) {
            Object invite = localExtension.get("invite");
            if (invite != null &&
                    "true".equals((String) invite)) {
                inviteState = 1;
            } else if (invite != null &&
                    "false".equals((String) invite)) {
                inviteState = 0;
            }
        }
        // 1 marks the session as an invite, 0 removes the mark, and -1 leaves existing state
        // untouched.
        if (inviteState == 1) {
            get().setInviteSession(message.getSessionId(),
                    message.getSessionId());
        } else if (inviteState == 0) {
            get().setInviteSessionFalse(message.getSessionId());
        }
        return inviteState;
    }

    /**
     * Falls back to the "customer" entry of the stored recent contact extension and caches it;
     * returns null or empty when neither source has a value.
     */
    public String getCustomerId(String sessionId) {
        String customerId = this.customerIdMap.get(sessionId);
        if (TextUtils.isEmpty(customerId)) {
            RecentContactImpl recentContact = MessageDao.findRecentContact(sessionId,
                    SessionTypeEnum.ServiceOnline);
            if (recentContact != null) {
                Map extension = recentContact.getExtension();
                if (extension != null) {
                    if (extension.get("customer") != null) {
                        customerId = (String) extension.get("customer");
                        setCustomerId(sessionId, customerId);
                    }
                }
            }
        }
        return customerId;
    }

    /**
     * Memory only, with no storage fallback, so it stays null until isEndsessionMessage or
     * setOwnerBySessionID records an owner.
     */
    public String getOwnerIdBySessionID(String sessionId) {
        return this.sessionOwnerMap.get(sessionId);
    }

    /**
     * Same memory-then-storage lookup as getCustomerId, using the "queueid" extension entry.
     */
    public String getQueueIdBySessionID(String sessionId) {
        String queueId = this.queueIdMap.get(sessionId);
        if (TextUtils.isEmpty(queueId)) {
            RecentContactImpl recentContact = MessageDao.findRecentContact(sessionId,
                    SessionTypeEnum.ServiceOnline);
            if (recentContact != null) {
                Map extension = recentContact.getExtension();
                if (extension != null) {
                    if (extension.get("queueid") != null) {
                        queueId = (String) extension.get("queueid");
                        setQueueIdBySessionID(sessionId, queueId);
                    }
                }
            }
        }
        return queueId;
    }

    /**
     * The stored "invite" entry must be a Boolean; only true is cached, so a false answer queries
     * MessageDao again on every call.
     */
    public boolean isInviteSession(String sessionId) {
        boolean isInvite = this.inviteSessionMap.containsKey(sessionId);
        if (!isInvite) {
            RecentContactImpl recentContact = MessageDao.findRecentContact(sessionId,
                    SessionTypeEnum.ServiceOnline);
            if (recentContact != null) {
                Map extension = recentContact.getExtension();
                if (extension != null) {
                    if (extension.get("invite") != null) {
                        isInvite = ((Boolean) extension.get("invite")).booleanValue();
                        if (isInvite) {
                            setInviteSession(sessionId, sessionId);
                        }
                    }
                }
            }
        }
        return isInvite;
    }

    public boolean isOwnerSession(String sessionId) {
        // A session with no recorded owner compares unequal and yields false.
        return SDKGlobal.currAccount().equals(getOwnerIdBySessionID(sessionId));
    }

    /**
     * The stored "end" entry must be a Boolean; any exception from the lookup or cast is swallowed
     * and reported as not ended.
     */
    public boolean isSessionEnd(String sessionId) {
        boolean isEnd = this.sessionEndMap.containsKey(sessionId);
        if (!isEnd) {
            try {
                RecentContactImpl recentContact = MessageDao.findRecentContact(sessionId,
                        SessionTypeEnum.ServiceOnline);
                if (recentContact != null) {
                    Map extension = recentContact.getExtension();
                    if (extension != null) {
                        if (extension.get("end") != null) {
                            isEnd = ((Boolean) extension.get("end")).booleanValue();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return isEnd;
    }

    public void removeSessionEnd(String sessionId) {
        this.sessionEndMap.remove(sessionId);
    }

    public void setCustomerId(String sessionId, String value) {
        this.customerIdMap.put(sessionId, value);
    }

    public void setInviteSession(String sessionId, String value) {
        this.inviteSessionMap.put(sessionId, value);
    }

    /**
     * Clears the invite mark in memory only; a stored invite flag can still make isInviteSession
     * return true.
     */
    public void setInviteSessionFalse(String sessionId) {
        this.inviteSessionMap.remove(sessionId);
    }

    public void setOwnerBySessionID(String sessionId, String value) {
        this.sessionOwnerMap.put(sessionId, value);
    }

    public void setQueueIdBySessionID(String sessionId, String value) {
        this.queueIdMap.put(sessionId, value);
    }

    /**
     * The value is ignored by every lookup; only the key's presence marks the session as ended.
     */
    public void setSessionEnd(String sessionId, String value) {
        this.sessionEndMap.put(sessionId, value);
    }
}
