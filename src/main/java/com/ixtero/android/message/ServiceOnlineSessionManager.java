package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that caches per-session state by session id. Several getters fall back to
 * the stored ServiceOnline recent contact's extension and cache what they find.
 */
public class ServiceOnlineSessionManager {
    private static ServiceOnlineSessionManager instance =
            new ServiceOnlineSessionManager();
    /**
     * ConcurrentHashMap rejects null keys and values, so every setter throws NullPointerException
     * on a null session id or value.
     */
    private Map<String, String> SessionOwnerMap = new ConcurrentHashMap();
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
     * If present, "begin" must be a String, or the cast throws ClassCastException. A begin message
     * also clears any cached end mark for its session.
     */
    public static boolean isBeginSessionMessage(IMMessage iMMessage) {
        boolean z = false;
        if (iMMessage == null) {
            return false;
        }
        Map localExtension = iMMessage.getLocalExtension();
        if (localExtension != null) {
            Object obj = localExtension.get("begin");
            if (obj != null &&
                    "true".equals((String) obj)) {
                z = true;
                if (get().isSessionEnd(iMMessage.getSessionId())) {
                    get().removeSessionEnd(iMMessage.getSessionId());
                }
            }
        }
        return z;
    }

    /**
     * Besides detecting "end", this records "noteowner" and a missing customer id from any message
     * that has a local extension, not only end messages.
     */
    public static boolean isEndsessionMessage(IMMessage iMMessage) {
        boolean z = false;
        if (iMMessage == null) {
            return false;
        }
        Map localExtension = iMMessage.getLocalExtension();
        if (localExtension != null) {
            Object obj = localExtension.get("end");
            if (obj != null &&
                    "true".equals((String) obj)) {
                z = true;
            }
            Object obj2 = localExtension.get("noteowner");
            if (obj2 != null &&
                    (obj2 instanceof String)) {
                String str = (String) obj2;
                LogWrapper.info("noteowner", str);
                get().setOwnerBySessionID(iMMessage.getSessionId(), str);
            }
            // This may hit the database through getCustomerId before the local "customer" value is
            // considered.
            String customerId = get().getCustomerId(iMMessage.getSessionId());
            if (TextUtils.isEmpty(customerId)) {
                Object obj3 = localExtension.get("customer");
                if (obj3 instanceof String) {
                    customerId = (String) obj3;
                }
                if (!TextUtils.isEmpty(customerId)) {
                    get().setCustomerId(iMMessage.getSessionId(), customerId);
                }
            }
        }
        return z;
    }

    // Returns 1 for an invite, 0 for a withdrawn invite, -1 otherwise.
    public static int isInviteMessage(IMMessage iMMessage) {
        int i = -1;
        if (iMMessage == null) {
            return -1;
        }
        Map localExtension = iMMessage.getLocalExtension();
        if (localExtension != null) {
            Object obj = localExtension.get("invite");
            if (obj != null &&
                    "true".equals((String) obj)) {
                i = 1;
            } else if (obj != null &&
                    "false".equals((String) obj)) {
                i = 0;
            }
        }
        // "true" marks the session as invited and "false" unmarks it. Any other value leaves the
        // cache untouched.
        if (i == 1) {
            get().setInviteSession(iMMessage.getSessionId(),
                    iMMessage.getSessionId());
        } else if (i == 0) {
            get().setInviteSessionFalse(iMMessage.getSessionId());
        }
        return i;
    }

    /**
     * Checks the cache, then the stored contact's "customer" extension, and caches a value found
     * there. Returns null or empty when neither has one.
     */
    public String getCustomerId(String str) {
        String str2 = this.customerIdMap.get(str);
        if (TextUtils.isEmpty(str2)) {
            RecentContactImpl findRecentContact = MessageDao.findRecentContact(str,
                    SessionTypeEnum.ServiceOnline);
            if (findRecentContact != null) {
                Map extension = findRecentContact.getExtension();
                if (extension != null) {
                    if (extension.get("customer") != null) {
                        str2 = (String) extension.get("customer");
                        setCustomerId(str, str2);
                    }
                }
            }
        }
        return str2;
    }

    /**
     * Unlike the other getters, this has no database fallback. The owner is known only after
     * setOwnerBySessionID, for example from a "noteowner" extension.
     */
    public String getOwnerIdBySessionID(String str) {
        return this.SessionOwnerMap.get(str);
    }

    public String getQueueIdBySessionID(String str) {
        String str2 = this.queueIdMap.get(str);
        if (TextUtils.isEmpty(str2)) {
            RecentContactImpl findRecentContact = MessageDao.findRecentContact(str,
                    SessionTypeEnum.ServiceOnline);
            if (findRecentContact != null) {
                Map extension = findRecentContact.getExtension();
                if (extension != null) {
                    if (extension.get("queueid") != null) {
                        str2 = (String) extension.get("queueid");
                        setQueueIdBySessionID(str, str2);
                    }
                }
            }
        }
        return str2;
    }

    /**
     * The stored extension holds "invite" as a Boolean, whereas message local extensions use the
     * strings "true" and "false". Only true is cached, so a false session queries the database on
     * every call.
     */
    public boolean isInviteSession(String str) {
        boolean containsKey = this.inviteSessionMap.containsKey(str);
        if (!containsKey) {
            RecentContactImpl findRecentContact = MessageDao.findRecentContact(str,
                    SessionTypeEnum.ServiceOnline);
            if (findRecentContact != null) {
                Map extension = findRecentContact.getExtension();
                if (extension != null) {
                    if (extension.get("invite") != null) {
                        containsKey = ((Boolean) extension.get("invite")).booleanValue();
                        if (containsKey) {
                            setInviteSession(str, str);
                        }
                    }
                }
            }
        }
        return containsKey;
    }

    public boolean isOwnerSession(String str) {
        // The current account is compared against the owner, so an unknown owner gives false.
        return SDKGlobal.currAccount().equals(getOwnerIdBySessionID(str));
    }

    /**
     * Only key presence in the cache counts. A true value read from the database is not cached,
     * and a database error gives false.
     */
    public boolean isSessionEnd(String str) {
        boolean containsKey = this.sessionEndMap.containsKey(str);
        if (!containsKey) {
            try {
                RecentContactImpl findRecentContact = MessageDao.findRecentContact(str,
                        SessionTypeEnum.ServiceOnline);
                if (findRecentContact != null) {
                    Map extension = findRecentContact.getExtension();
                    if (extension != null) {
                        if (extension.get("end") != null) {
                            containsKey = ((Boolean) extension.get("end")).booleanValue();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return containsKey;
    }

    public void removeSessionEnd(String str) {
        this.sessionEndMap.remove(str);
    }

    public void setCustomerId(String str, String str2) {
        this.customerIdMap.put(str, str2);
    }

    public void setInviteSession(String str, String str2) {
        this.inviteSessionMap.put(str, str2);
    }

    public void setInviteSessionFalse(String str) {
        this.inviteSessionMap.remove(str);
    }

    public void setOwnerBySessionID(String str, String str2) {
        this.SessionOwnerMap.put(str, str2);
    }

    public void setQueueIdBySessionID(String str, String str2) {
        this.queueIdMap.put(str, str2);
    }

    /**
     * The value is never read back; only the key's presence marks the session as ended.
     */
    public void setSessionEnd(String str, String str2) {
        this.sessionEndMap.put(str, str2);
    }
}
