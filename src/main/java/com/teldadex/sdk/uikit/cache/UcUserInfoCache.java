package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.uinfo.UserServiceObserve;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;
import com.ixtero.android.user.UserInfoHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of user profiles by account, filled from the SDK's local user table and from the
 * server. Profiles the SDK saves later replace the cached ones.
 */
public class UcUserInfoCache {

    private static UcUserInfoCache instance;

    private final Map<String, IxteRoUserInfo> account2UserMap = new ConcurrentHashMap<>();

    private UcUserInfoCache() {
        UcSTARSDKClient.getService(UserServiceObserve.class).observeUserInfoUpdate(new Observer<List<IxteRoUserInfo>>() {
            @Override
            public void onEvent(List<IxteRoUserInfo> users) {
                for (IxteRoUserInfo user : users) {
                    account2UserMap.put(user.getAccount(), user);
                }
            }
        }, true);
    }

    public static synchronized UcUserInfoCache getInstance() {
        if (instance == null) {
            instance = new UcUserInfoCache();
        }
        return instance;
    }

    /**
     * Null when neither the cache nor the local user table knows the account.
     */
    public IxteRoUserInfo getUserInfo(String account) {
        IxteRoUserInfo user = account2UserMap.get(account);
        if (user == null) {
            user = UserInfoDao.getUserInfo(account);
            if (user != null) {
                account2UserMap.put(account, user);
            }
        }
        return user;
    }

    /**
     * Fetches the profile from the server (the SDK also saves it locally). The callback may be null;
     * its onSuccess gets null when the server does not know the account.
     */
    public void getUserInfoFromRemote(final String account, final RequestCallback<IxteRoUserInfo> callback) {
        UserInfoHelper.fetchUserInfoList(Collections.singletonList(account), new RequestCallback<List<IxteRoUserInfo>>() {
            @Override
            public void onSuccess(List<IxteRoUserInfo> users) {
                IxteRoUserInfo user = users.isEmpty() ? null : users.get(0);
                if (user != null) {
                    account2UserMap.put(account, user);
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /**
     * The profile's name; null when there is no profile.
     */
    public String getUserName(String account) {
        IxteRoUserInfo user = getUserInfo(account);
        return user != null ? user.getName() : null;
    }

    /**
     * All users of the SDK's local user table.
     */
    public List<IxteRoUserInfo> getAllUsers() {
        List<IxteRoUserInfo> users = UserInfoDao.getAllUserInfos();
        for (IxteRoUserInfo user : users) {
            account2UserMap.put(user.getAccount(), user);
        }
        return users;
    }

    /**
     * The profile's name, or the account itself when there is no profile or no name.
     */
    public String getUserDisplayName(String account) {
        IxteRoUserInfo user = getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    public void clear() {
        account2UserMap.clear();
    }
}
