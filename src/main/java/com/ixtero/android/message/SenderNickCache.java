package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of sender nicknames keyed by account (or, for service sessions, by session
 * id). Empty names and null keys are not stored.
 */
public final class SenderNickCache {
    private static final SenderNickCache instance = new SenderNickCache();

    private final Map<String, String> nicks = new ConcurrentHashMap<>();

    private SenderNickCache() {
    }

    public static SenderNickCache get() {
        return instance;
    }

    /**
     * Null when nothing is cached for the account.
     */
    public final String getNick(String account) {
        return account == null ? null : nicks.get(account);
    }

    public final void saveNickCache(String account, String nick) {
        if (account != null && !TextUtils.isEmpty(nick)) {
            nicks.put(account, nick);
        }
    }

    /**
     * Same as saveNickCache; used for names shown for a session id.
     */
    public final void saveNick(String id, String nick) {
        saveNickCache(id, nick);
    }

    /**
     * Re-reads the current account's name from the stored user info after it has been saved.
     */
    public final void updateSelfNick() {
        String account = SDKGlobal.currAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        IxteRoUserInfo userInfo = UserInfoDao.getUserInfo(account);
        if (userInfo != null) {
            saveNickCache(account, userInfo.getName());
        }
    }
}
