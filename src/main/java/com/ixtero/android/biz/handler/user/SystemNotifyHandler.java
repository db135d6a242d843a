/*
 * Applies server pushes about the current user, their relations and their session settings,
 * choosing the branch by the reply's command id. None of the branches answers a request. Most
 * branches save local state through AuthSession, UserInfoHelper, RelationListProvider or
 * SessionConfigManager, then inform listeners through ObserverNotifier. Several also store the
 * time tag or timestamp the push carries, even when its payload is missing. The branches cover
 * do-not-disturb config, the relation list with blacklist changes, active state, single blacklist
 * and mute flags, session config items, the user's own info and user info changes.
 */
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

public final class SystemNotifyHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        byte cid = response.getCid();
        if (cid == 7) {
            NoDisturbResponse noDisturbResponse = (NoDisturbResponse) response;
            AuthSession.saveDndTimetag(noDisturbResponse.getTimeTag());
            NoDisturbConfigImpl config = noDisturbResponse.getConfig();
            // This runs after the tag is saved. The config is kept and marked push-valid when the
            // stored tag is nonzero or the config reports it is configured. A zero tag with an
            // unconfigured config leaves the stored config as it was.
            if (AuthSession.getDndTimetag() != 0L || !config.notConfiged()) {
                config.setPushDndValid(true);
                AuthSession.saveDndConfig(config);
            }
        } else if (cid == 8) {
            UserListTimestampResponse userListTimestampResponse = (UserListTimestampResponse) response;
            List<SparsePropertyData> users = userListTimestampResponse.getUsers();
            ArrayList<UserRelation> relations = new ArrayList<>(users.size());
            for (SparsePropertyData sparsePropertyData : users) {
                // Fields 0 to 4 give the UserRelation its account, two int values and two long
                // values, in that order.
                relations.add(new UserRelation(sparsePropertyData.getString(0), sparsePropertyData.getInt(1), sparsePropertyData.getInt(2), sparsePropertyData.getLong(3), sparsePropertyData.getLong(4)));
            }
            if (!relations.isEmpty()) {
                // accounts whose black list flag differs from the local one
                ArrayList<String> blacklistedAccounts = new ArrayList<>();
                // Accounts black-listed on the server but not locally go to the first list.
                // Accounts black-listed locally but no longer on the server go to this one.
                ArrayList<String> unblacklistedAccounts = new ArrayList<>();
                // The comparison reads local blacklist state before saveRelations stores the new
                // relations. For example, b blacklisted in the push but not locally lands in
                // blacklistedAccounts. Account c blacklisted locally but not in the push lands in
                // unblacklistedAccounts. An account whose flag matches lands in neither.
                for (UserRelation userRelation : relations) {
                    if (userRelation.isBlacklisted() != UserInfoHelper.isBlacklisted(userRelation.getAccount())) {
                        if (userRelation.isBlacklisted()) {
                            blacklistedAccounts.add(userRelation.getAccount());
                            continue;
                        }
                        unblacklistedAccounts.add(userRelation.getAccount());
                    }
                }
                RelationListProvider.saveRelations(relations);
                // Listeners hear about the blacklist only when at least one flag changed. An
                // unchanged list just saves the relations.
                if (!blacklistedAccounts.isEmpty() || !unblacklistedAccounts.isEmpty()) {
                    ObserverNotifier.notifyBlackListChanged(new BlackListChangedNotify(blacklistedAccounts, unblacklistedAccounts));
                }
            }
            // The relation time tag is saved even when the pushed list is empty.
            AuthSession.saveRelationTimetag(userListTimestampResponse.getTimestamp());
        } else if (cid == 13) {
            TimedPropsResponse timedPropsResponse = (TimedPropsResponse) response;
            if (timedPropsResponse.getProps() != null) {
                // A null payload skips the active-state update, but the time tag below is still
                // saved.
                UserStatus userStatus = UserStatus.fromProperties(timedPropsResponse.getProps());
                AuthSession.saveActiveState(userStatus.isActive());
                ObserverNotifier.notifyActiveState(userStatus.isActive());
            }
            AuthSession.saveUserStatusTimetag(timedPropsResponse.getTimeTag());
        } else if (cid == 103) {
            AccountStatusResponse accountStatusResponse = (AccountStatusResponse) response;
            // Same effect as the cid 3 branch of RequestReplyHandler, but the account and flag
            // come from the push itself.
            UserInfoHelper.setBlacklisted(accountStatusResponse.getAccount(), accountStatusResponse.isEnabled());
        } else if (cid == 105) {
            AccountFlagResponse accountFlagResponse = (AccountFlagResponse) response;
            UserInfoHelper.setMuted(accountFlagResponse.getAccount(), accountFlagResponse.isEnabled());
        } else if (cid == 115) {
            UserTimestampResponse userTimestampResponse = (UserTimestampResponse) response;
            // Same flow as the cid 13 branch, using this push's user record and timestamp.
            if (userTimestampResponse.getUser() != null) {
                UserStatus userStatus = UserStatus.fromProperties(userTimestampResponse.getUser());
                AuthSession.saveActiveState(userStatus.isActive());
                ObserverNotifier.notifyActiveState(userStatus.isActive());
            }
            AuthSession.saveUserStatusTimetag(userTimestampResponse.getTimestamp());
        } else if (cid == 16) {
            PropsResponse propsResponse = (PropsResponse) response;
            if (propsResponse.getProps() != null) {
                // Field 0 is the config item, field 1 the session key and field 2 the value. The
                // session id is the key's text before its last underscore, so key p_ab_1 gives
                // session id p_ab.
                String item = propsResponse.getProps().getString(0);
                String sessionKey = propsResponse.getProps().getString(1);
                String value = propsResponse.getProps().getString(2);
                SessionConfigManager.get().addCustomConfig(sessionKey, item, value);
                // A change event is sent only for a key whose session type is not None, while the
                // raw map below goes to listeners for every key.
                if (SessionConfigManager.get().getSessionType(sessionKey) != SessionTypeEnum.None) {
                    SessionConfig sessionConfig = new SessionConfig();
                    sessionConfig.setItem(item);
                    sessionConfig.setSessionId(sessionKey.substring(0, sessionKey.lastIndexOf("_")));
                    sessionConfig.setSessionType(SessionConfigManager.get().getSessionType(sessionKey));
                    sessionConfig.setValue(value);
                    ArrayList<SessionConfig> changedConfigs = new ArrayList<>();
                    changedConfigs.add(sessionConfig);
                    ObserverNotifier.notifySessionConfigChanged(changedConfigs);
                }
                // Wraps the single value as item to session key to value, the same shape the cid
                // 17 branch sends.
                Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
                Map<String, String> valuesBySession = new ConcurrentHashMap<>();
                valuesBySession.put(sessionKey, value);
                configs.put(item, valuesBySession);
                ObserverNotifier.notifySessionConfigs(configs);
            }
        } else if (cid == 17) {
            ExtPropsResponse extPropsResponse = (ExtPropsResponse) response;
            if (extPropsResponse.getProps() != null) {
                // Field 0 holds a SessionConfigure JSON document whose configs replace the whole
                // session config. TextUtils.isEmpty makes a null or empty string leave everything
                // unchanged.
                String configJson = extPropsResponse.getProps().getString(0);
                if (!TextUtils.isEmpty(configJson)) {
                    Map<String, Map<String, String>> configs = new Gson().fromJson(configJson, SessionConfigure.class).getConfigs();
                    SessionConfigManager.get().setConfig(configs);
                    // Listeners get the full map first, then one batch of change events covering
                    // only the keys with a session type other than None.
                    ObserverNotifier.notifySessionConfigs(configs);
                    ArrayList<SessionConfig> changedConfigs = new ArrayList<>();
                    for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
                        String item = entry.getKey();
                        Map<String, String> valuesBySession = entry.getValue();
                        for (Map.Entry<String, String> sessionEntry : valuesBySession.entrySet()) {
                            String sessionKey = sessionEntry.getKey();
                            String value = sessionEntry.getValue();
                            if (SessionConfigManager.get().getSessionType(sessionKey) != SessionTypeEnum.None) {
                                SessionConfig sessionConfig = new SessionConfig();
                                sessionConfig.setItem(item);
                                sessionConfig.setSessionId(sessionKey.substring(0, sessionKey.lastIndexOf("_")));
                                sessionConfig.setSessionType(SessionConfigManager.get().getSessionType(sessionKey));
                                sessionConfig.setValue(value);
                                changedConfigs.add(sessionConfig);
                            }
                        }
                    }
                    // No change event is sent when no key maps to a known session type.
                    if (changedConfigs.size() > 0) {
                        ObserverNotifier.notifySessionConfigChanged(changedConfigs);
                    }
                }
            }
        } else if (cid == 109) {
            UserTimeResponse myUserInfoResponse = (UserTimeResponse) response;
            if (myUserInfoResponse.getUser() != null) {
                // Saves the user's own info, then calls checkLogin, then refreshes the cached self
                // nick, in that order. The timestamp below is saved even when the push has no
                // user.
                UserInfoHelper.saveUserInfo(IxteRoUserInfoImpl.fromProperties(myUserInfoResponse.getUser()));
                SDKGlobal.checkLogin();
                SenderNickCache.get().updateSelfNick();
            }
            AuthSession.saveMyUserInfoTimetag(myUserInfoResponse.getTimestamp());
        } else if (cid == 110) {
            UserInfoResponse userInfoChangedResponse = (UserInfoResponse) response;
            if (userInfoChangedResponse.getUser() != null) {
                // Unlike the cid 109 branch, this branch saves no time tag.
                UserInfoHelper.applyUserInfoUpdate(userInfoChangedResponse.getUser());
            }
        }
    }
}
