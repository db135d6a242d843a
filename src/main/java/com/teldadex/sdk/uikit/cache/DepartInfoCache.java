package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.user.UserInfoDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The department path of users, as the SDK stored it with the organization's user list.
 */
public class DepartInfoCache {

    private static final DepartInfoCache instance = new DepartInfoCache();

    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public static DepartInfoCache getInstance() {
        return instance;
    }

    /**
     * Null when the SDK has no path for the account.
     */
    public String getDepartPath(String account) {
        String path = paths.get(account);
        if (path == null) {
            path = UserInfoDao.getUserPath(account);
            if (path != null) {
                paths.put(account, path);
            }
        }
        return path;
    }

    void clear() {
        paths.clear();
    }
}
