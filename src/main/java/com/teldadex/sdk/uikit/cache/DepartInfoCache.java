package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartService;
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

    /**
     * After a department changed: fetches its departments and users from the server again (the
     * SDK hands them to its DepartServiceObserver observers) and forgets the users' paths.
     */
    public void updateDepart(String departId) {
        paths.clear();
        UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(departId);
    }

    /**
     * After a department was added, renamed or removed: its parent's list, the same way.
     */
    public void updateParentDepart(String parentId) {
        updateDepart(parentId);
    }

    public void clear() {
        paths.clear();
    }
}
