package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.user.UserInfoDao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The department path of users, as the SDK stored it with the organization's user list, and the
 * departments and users of a level for the screens that list them (told again when the SDK fetched
 * a level).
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

    /**
     * Told each time the SDK fetched a level's departments and users (any level: wraper.pid says which).
     */
    public interface DepartChangeListener {
        void onDepartChanged(DepartAndUserWraper wraper);
    }

    private final List<DepartChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Observer<DepartAndUserWraper> departObserver = wraper -> {
        for (DepartChangeListener listener : listeners) {
            listener.onDepartChanged(wraper);
        }
    };

    /**
     * The level's departments and users the SDK holds; fetches the level again, which the listeners
     * are told of.
     */
    public DepartAndUserWraper getDepartAndUsers(String pid) {
        UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(pid);
        return UcSTARSDKClient.getService(DepartService.class).getDepartAndUserList(pid);
    }

    public void addDepartChangeListener(DepartChangeListener listener) {
        if (listeners.isEmpty()) {
            UcSTARSDKClient.getService(DepartServiceObserver.class).observeDepartAndUserInfoUpdate(departObserver, true);
        }
        listeners.add(listener);
    }

    public void removeDepartChangeListener(DepartChangeListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            UcSTARSDKClient.getService(DepartServiceObserver.class).observeDepartAndUserInfoUpdate(departObserver, false);
        }
    }
}
