/*
 * Caches the set of friend accounts and relays the SDK's friend and black list notices. The set
 * stays null until getFriendCount loads it from FriendService. Friend notices then add and remove
 * accounts under the instance lock that getFriendCount and clear use, and clear sets it back to
 * null so the next count reloads it. Observers are told after the set changes, on the notice's
 * thread.
 */
package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.FriendServiceObserve;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The accounts of the user's friends, read from the SDK's FriendService on first use and kept
 * current from its friend and black list notices, which it hands on to the registered observers.
 */
public class FriendDataCache {

    public interface FriendDataChangedObserver {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> accounts);

        void onRemoveUserFromBlackList(List<String> accounts);
    }

    /**
     * Created lazily under the class lock. Its constructor registers with the SDK, so the first
     * getInstance call needs the SDK ready.
     */
    private static FriendDataCache instance;

    /**
     * A notice that arrives while this is null is not applied; the next load reads the full list
     * instead.
     */
    private Set<String> friendAccounts;
    private final List<FriendDataChangedObserver> observers = new CopyOnWriteArrayList<>();

    private FriendDataCache() {
        FriendServiceObserve observe = UcSTARSDKClient.getService(FriendServiceObserve.class);
        observe.observeFriendChangedNotify((FriendChangedNotify notify) -> {
            List<String> added = new ArrayList<>();
            for (Friend friend : notify.getAddedOrUpdatedFriends()) {
                added.add(friend.getAccount());
            }
            List<String> deleted = notify.getDeletedFriends();
            synchronized (FriendDataCache.this) {
                if (friendAccounts != null) {
                    friendAccounts.addAll(added);
                    friendAccounts.removeAll(deleted);
                }
            }
            // Called outside the lock. A list that is empty is not reported, so observers only
            // hear of real changes.
            for (FriendDataChangedObserver observer : observers) {
                if (!added.isEmpty()) {
                    observer.onAddedOrUpdatedFriends(added);
                }
                if (!deleted.isEmpty()) {
                    observer.onDeletedFriends(deleted);
                }
            }
        }, true);
        // Black list changes only pass through to observers; the friend set is not touched.
        observe.observeBlackListChangedNotify((BlackListChangedNotify notify) -> {
            for (FriendDataChangedObserver observer : observers) {
                if (!notify.getAddedAccounts().isEmpty()) {
                    observer.onAddUserToBlackList(notify.getAddedAccounts());
                }
                if (!notify.getRemovedAccounts().isEmpty()) {
                    observer.onRemoveUserFromBlackList(notify.getRemovedAccounts());
                }
            }
        }, true);
    }

    public static synchronized FriendDataCache getInstance() {
        if (instance == null) {
            instance = new FriendDataCache();
        }
        return instance;
    }

    public synchronized int getFriendCount() {
        if (friendAccounts == null) {
            // A concurrent key set, so a reader of the set elsewhere does not fail while a notice
            // changes it.
            friendAccounts = ConcurrentHashMap.newKeySet();
            friendAccounts.addAll(UcSTARSDKClient.getService(FriendService.class).getFriendAccounts());
        }
        return friendAccounts.size();
    }

    public void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Only drops the accounts; the SDK observers and the registered observers stay.
     */
    synchronized void clear() {
        friendAccounts = null;
    }
}
