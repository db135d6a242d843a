package com.ixtero.android.biz.handler.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.NoDisturbConfigImpl;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid4.ExtPropsResponse;
import com.ixtero.android.biz.response.sid4.NoDisturbResponse;
import com.ixtero.android.biz.response.sid4.PropsResponse;
import com.ixtero.android.biz.response.sid4.TimedPropsResponse;
import com.ixtero.android.biz.response.user.AccountFlagResponse;
import com.ixtero.android.biz.response.user.AccountStatusResponse;
import com.ixtero.android.biz.response.user.UserInfoResponse;
import com.ixtero.android.biz.response.user.UserListTimestampResponse;
import com.ixtero.android.biz.response.user.UserTimeResponse;
import com.ixtero.android.biz.response.user.UserTimestampResponse;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.configure.SessionConfig;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.configure.SessionConfigure;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.user.RelationListProvider;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoHelper;
import com.ixtero.android.user.UserRelation;
import com.ixtero.android.user.UserStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles server-pushed user notifications by command id. Each branch casts the response to the
 * one type that id carries, so a cid paired with another response type throws ClassCastException.
 */
public final class SystemNotifyHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        byte cid = response.getCid();
        if (cid == 7) {
            NoDisturbResponse noDisturbResponse = (NoDisturbResponse) response;
            // The timetag is saved before the check below, so getDndTimetag() reads the value from
            // this response.
            AuthSession.saveDndTimetag(noDisturbResponse.getTimeTag());
            NoDisturbConfigImpl config = noDisturbResponse.getConfig();
            // The config is stored only when the server sent a nonzero timetag or the config has
            // settings. Otherwise the local DND config is left as it was.
            if (AuthSession.getDndTimetag() != 0L || !config.notConfiged()) {
                config.setPushDndValid(true);
                AuthSession.saveDndConfig(config);
            }
        } else if (cid == 8) {
            UserListTimestampResponse userListTimestampResponse = (UserListTimestampResponse) response;
            List<SparsePropertyData> users = userListTimestampResponse.getUsers();
            ArrayList<UserRelation> arrayList5 = new ArrayList<>(users.size());
            for (SparsePropertyData sparsePropertyData : users) {
                // Properties 0 to 4 map in order to the UserRelation constructor arguments.
                arrayList5.add(new UserRelation(sparsePropertyData.getString(0), sparsePropertyData.getInt(1), sparsePropertyData.getInt(2), sparsePropertyData.getLong(3), sparsePropertyData.getLong(4)));
            }
            if (!arrayList5.isEmpty()) {
                // accounts whose black list flag differs from the local one
                ArrayList<String> arrayList = new ArrayList<>();
                // Accounts muted on the server but not black-listed locally go to the first list.
                // Accounts black-listed locally but no longer muted go to this one.
                ArrayList<String> arrayList6 = new ArrayList<>();
                for (UserRelation userRelation : arrayList5) {
                    // This comparison must run before saveRelations, because the local black list
                    // is read as it was before this response.
                    if (userRelation.isMuted() != UserInfoHelper.isBlacklisted(userRelation.getAccount())) {
                        if (userRelation.isMuted()) {
                            arrayList.add(userRelation.getAccount());
                            continue;
                        }
                        arrayList6.add(userRelation.getAccount());
                    }
                }
                // All relations are saved, including those whose black list flag did not change.
                RelationListProvider.saveRelations(arrayList5);
                if (!arrayList.isEmpty() || !arrayList6.isEmpty()) {
                    ObserverNotifier.notifyBlackListChanged(new BlackListChangedNotify(arrayList, arrayList6));
                }
            }
            // The relation timetag is saved even when the list is empty.
            AuthSession.saveRelationTimetag(userListTimestampResponse.getTimestamp());
        } else if (cid == 13) {
            TimedPropsResponse timedPropsResponse = (TimedPropsResponse) response;
            if (timedPropsResponse.getProps() != null) {
                UserStatus fromProperties = UserStatus.fromProperties(timedPropsResponse.getProps());
                AuthSession.saveActiveState(fromProperties.isActive());
                ObserverNotifier.notifyActiveState(fromProperties.isActive());
            }
            // The status timetag is saved whether or not props were present.
            AuthSession.saveUserStatusTimetag(timedPropsResponse.getTimeTag());
        } else if (cid == 103) {
            AccountStatusResponse accountStatusResponse = (AccountStatusResponse) response;
            UserInfoHelper.setBlacklisted(accountStatusResponse.getAccount(), accountStatusResponse.isEnabled());
        } else if (cid == 105) {
            AccountFlagResponse accountFlagResponse = (AccountFlagResponse) response;
            UserInfoHelper.setMuted(accountFlagResponse.getAccount(), accountFlagResponse.isEnabled());
        } else if (cid == 115) {
            // This works like cid 13, but the status comes from a different response type.
            UserTimestampResponse userTimestampResponse = (UserTimestampResponse) response;
            if (userTimestampResponse.getUser() != null) {
                UserStatus fromProperties2 = UserStatus.fromProperties(userTimestampResponse.getUser());
                AuthSession.saveActiveState(fromProperties2.isActive());
                ObserverNotifier.notifyActiveState(fromProperties2.isActive());
            }
            AuthSession.saveUserStatusTimetag(userTimestampResponse.getTimestamp());
        } else if (cid == 16) {
            PropsResponse propsResponse = (PropsResponse) response;
            if (propsResponse.getProps() != null) {
                // Property 0 is the config item, 1 the session key and 2 the value. The key is
                // passed first to addCustomConfig.
                String string2 = propsResponse.getProps().getString(0);
                String string3 = propsResponse.getProps().getString(1);
                String string4 = propsResponse.getProps().getString(2);
                SessionConfigManager.get().addCustomConfig(string3, string2, string4);
                if (SessionConfigManager.get().getSessionType(string3) != SessionTypeEnum.None) {
                    SessionConfig sessionConfig2 = new SessionConfig();
                    sessionConfig2.setItem(string2);
                    // The session id is the key up to its last "_", so "abc_1" gives "abc". A key
                    // with no "_" gives substring(0, -1), which throws.
                    sessionConfig2.setSessionId(string3.substring(0, string3.lastIndexOf("_")));
                    sessionConfig2.setSessionType(SessionConfigManager.get().getSessionType(string3));
                    sessionConfig2.setValue(string4);
                    ArrayList<SessionConfig> arrayList4 = new ArrayList<>();
                    arrayList4.add(sessionConfig2);
                    ObserverNotifier.notifySessionConfigChanged(arrayList4);
                }
                // The map has the shape item -> (session key -> value), the same shape as the full
                // config map sent for cid 17.
                Map<String, Map<String, String>> concurrentHashMap = new ConcurrentHashMap<>();
                Map<String, String> concurrentHashMap2 = new ConcurrentHashMap<>();
                concurrentHashMap2.put(string3, string4);
                concurrentHashMap.put(string2, concurrentHashMap2);
                ObserverNotifier.notifySessionConfigs(concurrentHashMap);
            }
        } else if (cid == 17) {
            ExtPropsResponse extPropsResponse = (ExtPropsResponse) response;
            if (extPropsResponse.getProps() != null) {
                String string = extPropsResponse.getProps().getString(0);
                // A null or empty JSON string leaves the current configs in place.
                if (!TextUtils.isEmpty(string)) {
                    Map<String, Map<String, String>> configs = new Gson().fromJson(string, SessionConfigure.class).getConfigs();
                    // The whole config map is replaced, not merged. Observers get the full map
                    // before the per-session changes.
                    SessionConfigManager.get().setConfig(configs);
                    ObserverNotifier.notifySessionConfigs(configs);
                    ArrayList<SessionConfig> arrayList3 = new ArrayList<>();
                    for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
                        String key = entry.getKey();
                        Map<String, String> value = entry.getValue();
                        for (Map.Entry<String, String> entry2 : value.entrySet()) {
                            String key2 = entry2.getKey();
                            String value2 = entry2.getValue();
                            // Only keys that resolve to a session type produce a SessionConfig.
                            // Other keys reach observers only through the full map.
                            if (SessionConfigManager.get().getSessionType(key2) != SessionTypeEnum.None) {
                                SessionConfig sessionConfig = new SessionConfig();
                                sessionConfig.setItem(key);
                                sessionConfig.setSessionId(key2.substring(0, key2.lastIndexOf("_")));
                                sessionConfig.setSessionType(SessionConfigManager.get().getSessionType(key2));
                                sessionConfig.setValue(value2);
                                arrayList3.add(sessionConfig);
                            }
                        }
                    }
                    if (arrayList3.size() > 0) {
                        ObserverNotifier.notifySessionConfigChanged(arrayList3);
                    }
                }
            }
        } else if (cid == 109) {
            UserTimeResponse myUserInfoResponse = (UserTimeResponse) response;
            if (myUserInfoResponse.getUser() != null) {
                UserInfoHelper.saveUserInfo(IxteRoUserInfoImpl.fromProperties(myUserInfoResponse.getUser()));
                // The login check and self-nick refresh run only when user info arrived, and only
                // after it is saved.
                SDKGlobal.checkLogin();
                SenderNickCache.get().updateSelfNick();
            }
            // The timetag is saved even when no user info was sent.
            AuthSession.saveMyUserInfoTimetag(myUserInfoResponse.getTimestamp());
        } else if (cid == 110) {
            UserInfoResponse userInfoChangedResponse = (UserInfoResponse) response;
            if (userInfoChangedResponse.getUser() != null) {
                UserInfoHelper.applyUserInfoUpdate(userInfoChangedResponse.getUser());
            }
        }
    }
}
