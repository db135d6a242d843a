/*
 * Fetches user profiles from the organization service, converts each returned proto into
 * IxteRoUserInfoImpl, and caches the results in the local uinfo table. With a non-empty pid, it
 * can also record membership rows in duser. Asynchronous fetches note the signed-in account before
 * sending; when the reply arrives, a changed account means the results are not saved and code 509
 * is reported. A list of more than 500 accounts goes out as chained requests of 500, and each
 * reply appends to one shared result list. All writes go through persistUserInfos, which batches
 * rows into INSERT OR REPLACE … SELECT … UNION statements. Mute and blacklist flags are kept
 * through RelationListProvider, and server property pushes update either a setting flag or the
 * signed-in user's cached profile.
 */
package com.ixtero.android.user;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.friend.FriendServiceObserve;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.friend.model.MuteListChangedNotify;
import com.ixtero.android.sdk.uinfo.UserServiceObserve;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helper with no fields: all state it uses lives in SDKGlobal, the database and the
 * registries it calls.
 */
public final class UserInfoHelper {

    /**
     * True only for a non-empty account that is not the signed-in one and whose cached update time
     * from UserInfoDao is zero or less.
     */
    public static boolean isValidOtherAccount(String account) {
        return !TextUtils.isEmpty(account) && !account.equals(SDKGlobal.currAccount()) && UserInfoDao.getUpdatetime(account) <= 0L;
    }

    /**
     * With a null InvocationTx the fetched users are still saved, but the outcome is reported to
     * no one.
     */
    public static void fetchUserInfo(List<String> accounts) {
        fetchUserInfo(accounts, (InvocationTx) null);
    }

    // Fetches the accounts in chunks of 500, collecting the results into the given list
    private static void fetchUserInfoBatched(final List<String> userList, final List<IxteRoUserInfo> result, final RequestCallback<List<IxteRoUserInfo>> cb) {
        // The account is captured once per chunk, so the callback can tell whether the signed-in
        // account changed while the request was in flight.
        final String token = SDKGlobal.currAccount();
        // With no signed-in account this fails with code 1 and sends no request.
        if (TextUtils.isEmpty(token)) {
            if (cb != null) {
                cb.onFailed(1);
            }
        } else {
            // A null or empty list does nothing, and cb is not invoked.
            if (userList != null && !userList.isEmpty()) {
                // Example: 1,234 accounts give a first chunk of 500 with hasMoreItem true. The
                // remaining 734 then recurse as 500 and 234, making three requests in all.
                int subLength = userList.size() > 500 ? 500 : userList.size();
                final boolean hasMoreItem = userList.size() > 500;
                // subList is a view backed by userList, so the caller's list must not be
                // structurally changed until the whole chain finishes.
                final List<String> subList = userList.subList(0, subLength);
                FetchUserInfoReqProto.FetchUserInfoReq grpcReq = FetchUserInfoReqProto.FetchUserInfoReq.newBuilder()
                        .addAllUid(subList)
                        .build();

                // The call is asynchronous, and the next chunk is sent only from inside this
                // callback, so chunks go out one at a time and in order.
                ServiceRegistry.getOrganizationProvider().fetchUserInfoList(grpcReq, new Callback<FetchUserInfoResProto.FetchUserInfoRes>() {
                    @Override
                    public void onResponse(Call<FetchUserInfoResProto.FetchUserInfoRes> call, Response<FetchUserInfoResProto.FetchUserInfoRes> response) {
                        // Retrofit sets errorBody for a non-2xx reply. That case and a null
                        // response both fall to the failure branch below.
                        if (response != null && response.errorBody() == null) {

                            List<UserProto.User> infos = response.body().getUsersList();

                            ArrayList<IxteRoUserInfoImpl> uInfos = new ArrayList<>();
                            for (int i = 0; i < infos.size(); i++) {
                                IxteRoUserInfoImpl userImpl = IxteRoUserInfoImpl.fromProto(infos.get(i));
                                uInfos.add(userImpl);
                            }

                            // Users are saved and added to result only when the server returned
                            // some and the signed-in account still matches the captured one.
                            if (uInfos.size() > 0 && TextUtils.equals(token, SDKGlobal.currAccount())) {
                                // Without a database the whole chain stops here with an exception,
                                // and later chunks are never requested.
                                if (DatabaseManager.getInstance().getDatabase() == null) {
                                    if (cb != null) {
                                        cb.onException(new IllegalStateException("database not available"));
                                    }
                                    return;
                                }
                               // Saved only while the account is unchanged; a switch is reported
                               // below.
                               UserInfoHelper.saveUserInfos(uInfos);
                                // result is shared by every recursive call, so each chunk appends
                                // to the same list that onSuccess finally receives.
                                result.addAll(uInfos);
                            }
                            // A changed account ends the chain with code 509, even when earlier
                            // chunks were already saved.
                            if (!TextUtils.equals(token, SDKGlobal.currAccount())) {
                                if (cb != null) {
                                    cb.onFailed(509);
                                }
                            } else {
                                if (hasMoreItem) {
                                    // Each recursion trims 500 accounts from the front, until a
                                    // chunk of 500 or fewer ends the chain with onSuccess.
                                    List<String> moreList = userList.subList(500, userList.size());
                                    UserInfoHelper.fetchUserInfoBatched(moreList, result, cb);
                                } else if (cb != null) {
                                    cb.onSuccess(result);
                                }
                            }
                        } else if (cb != null) {
                            // A missing response is reported as an exception, while an error reply
                            // passes its HTTP status code to onFailed.
                            if (response == null) {
                                cb.onException(new IllegalStateException("no response"));
                            } else {
                                cb.onFailed(response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchUserInfoResProto.FetchUserInfoRes> call, Throwable t) {
                        // A transport failure ends the chain and passes the Throwable straight
                        // through.
                        if (cb != null) {
                            cb.onException(t);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same fetch, but it reports through an InvocationTx. Over 500 accounts it delegates to the
     * batched path and adapts the three callbacks; otherwise it sends one request itself.
     */
    public static void fetchUserInfo(List<String> userList, final InvocationTx invocation) {
        final String token = SDKGlobal.currAccount();
        if (TextUtils.isEmpty(token)) {
            if (invocation != null) {
                // Code 1 matches the batched path's onFailed(1) for a missing account.
                invocation.setResult((short) 1).processResult();
            }
        } else {
            // Unlike the missing-account case, an empty list returns without touching invocation.
            if (userList == null || userList.isEmpty()) {
                return;
            }
            if (userList.size() > 500) {
                // A fresh list, sized to the input, gathers the users from all chunks.
                fetchUserInfoBatched(userList, new ArrayList(userList.size()), new RequestCallback<List<IxteRoUserInfo>>() {
                    @Override
                    public final void onSuccess(List<IxteRoUserInfo> users) {
                        if (invocation != null) {
                            invocation.setSuccessResult(users).processResult();
                        }
                    }

                    @Override
                    public final void onFailed(int code) {
                        if (invocation != null) {
                            invocation.setResultCode(code).processResult();
                        }
                    }

                    @Override
                    public final void onException(Throwable exception) {
                        if (invocation != null) {
                            invocation.withExc(exception).processResult();
                        }
                    }
                });
            } else {
                FetchUserInfoReqProto.FetchUserInfoReq grpcReq = FetchUserInfoReqProto.FetchUserInfoReq.newBuilder()
                        .addAllUid(userList)
                        .build();

                ServiceRegistry.getOrganizationProvider().fetchUserInfoList(grpcReq, new Callback<FetchUserInfoResProto.FetchUserInfoRes>() {
                    @Override
                    public void onResponse(Call<FetchUserInfoResProto.FetchUserInfoRes> call, Response<FetchUserInfoResProto.FetchUserInfoRes> response) {
                        if (response != null && response.errorBody() == null) {

                            FetchUserInfoResProto.FetchUserInfoRes res = response.body();
                            // A null body returns here without calling invocation.
                            if (res == null) {
                                return;
                            }
                            List<UserProto.User> infos = res.getUsersList();

                            ArrayList<IxteRoUserInfoImpl> uInfos = new ArrayList<>();
                            for (int i = 0; i < infos.size(); i++) {
                                IxteRoUserInfoImpl userImpl = IxteRoUserInfoImpl.fromProto(infos.get(i));
                                uInfos.add(userImpl);
                            }

                            ArrayList<IxteRoUserInfo> result = new ArrayList();
                            // The flag is computed once, so the save decision and the reported
                            // result agree even if the account changes between them.
                            final boolean switched = !TextUtils.equals(token, SDKGlobal.currAccount());
                            if (!switched && uInfos.size() > 0) {
                                UserInfoHelper.saveUserInfos(uInfos);
                                result.addAll(uInfos);
                            }

                            if (invocation != null) {
                                // The users are saved only when the account did not change. The
                                // reported outcome depends on whether the account changed.
                                if (switched) {
                                    invocation.setResult((short) 509).processResult();
                                } else {
                                    invocation.setSuccessResult(result).processResult();
                                }
                            }
                        } else if (invocation != null) {
                            // A missing response becomes an exception; an error reply reports its
                            // HTTP status code as the result code.
                            if (response == null) {
                                invocation.withExc(new IllegalStateException("no response")).processResult();
                            } else {
                                invocation.setResultCode(response.code()).processResult();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchUserInfoResProto.FetchUserInfoRes> call, Throwable t) {
                        if (invocation != null) {
                            invocation.withExc(t).processResult();
                        }
                    }
                });

            }
        }
    }

    /**
     * A null pid selects the plain save: only uinfo rows are written, and the update event is
     * posted.
     */
    public static void saveUserInfos(List<IxteRoUserInfoImpl> infos) {
        persistUserInfos(null, infos);
    }

    /**
     * accounts must not be null, since its size is read before any check.
     */
    public static void fetchUserInfoList(List<String> accounts, RequestCallback<List<IxteRoUserInfo>> callback) {
        // Any size is accepted, because fetchUserInfoBatched splits the list itself and reports
        // once on completion or at the first failure.
        fetchUserInfoBatched(accounts, new ArrayList(accounts.size()), callback);
    }
    /**
     * Entries with a null or empty path are skipped; the rest go through updateAvatarPath, which
     * also skips an empty account.
     */
    public static void updateAvatarPaths(List<IxteRoUserInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            IxteRoUserInfo user = list.get(i);
            String path = user.getPath();
            if(path == null || "".equals(path)) continue;
            UserInfoHelper.updateAvatarPath(user.getAccount(), path);
        }
    }
    public static void updateAvatarPath(String account, String imagePath) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(imagePath)) {
            UserInfoDao.saveUserPath(account, imagePath);
        }
    }


    /**
     * Blocking counterpart that sends one request for all accounts, with no split at 500. It
     * returns an empty list when no account is signed in, the input is empty, or the account
     * changed during the call; otherwise it returns the saved users.
     */
    public static ArrayList<IxteRoUserInfo> fetchUserInfos(List<String> accounts) {
        String account = SDKGlobal.currAccount();
        ArrayList<IxteRoUserInfo> uInfos = new ArrayList();
        if (!TextUtils.isEmpty(account) ){
            if (accounts != null && !accounts.isEmpty()) {
                FetchUserInfoReqProto.FetchUserInfoReq req =
                        FetchUserInfoReqProto.FetchUserInfoReq.newBuilder()
                                .addAllUid(accounts)
                                .build();
                List<UserProto.User> infosProto =
                        ServiceRegistry.getOrganizationProvider().fetchUserInfoListSync(req).getUsersList();
                List<IxteRoUserInfoImpl> infos = new ArrayList<>();
                for (int i = 0; i < infosProto.size(); i++) {
                    IxteRoUserInfoImpl user = IxteRoUserInfoImpl.fromProto(infosProto.get(i));
                    infos.add(user);
                }
                // If the account switched during the blocking call, nothing is saved and the empty
                // list is returned.
                if (!TextUtils.equals(account, SDKGlobal.currAccount())) {
                    return uInfos;
                }
                if (infos.size() > 0) {
                    UserInfoHelper.saveUserInfos(infos);
                    uInfos.addAll(infos);
                }
            }
        }


        return uInfos;
    }

    /**
     * Builds multi-row statements of the form INSERT OR REPLACE … SELECT … UNION SELECT, with one
     * select per user. A non-empty pid also builds duser rows of account, pid and priority, and in
     * that case no event is posted.
     */
    public static void persistUserInfos(String pid, List<IxteRoUserInfoImpl> users) {
        StringBuilder uinfos = new StringBuilder();
        StringBuilder duinfos = new StringBuilder();
        // shouldPatch is true for a null or empty pid. It turns off the duser rows and turns on
        // the closing update event.
        final boolean shouldPatch = pid == null || pid.length() == 0;

        for (int i = 0; i < users.size(); i++) {
            IxteRoUserInfoImpl impl = (IxteRoUserInfoImpl) users.get(i);
            boolean patchUinfos = false;
            // The first row opens with select and each later row with union select, so the rows
            // join into one INSERT … SELECT statement.
            if (uinfos.length() == 0) {
                uinfos.append(" select '");
            } else {
                uinfos.append(" union select '");
            }

            // Text values pass through SqlEscaper inside single quotes, while gender, priority,
            // type, updatetime and bits are appended as-is inside quotes. The order of the 17
            // values must match the column list of the INSERT.
            uinfos.append(SqlEscaper.escape(impl.getAccount()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getName()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getAvatar()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getSignature()));
            uinfos.append("','");
            uinfos.append(impl.getGender());
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getEmail()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getBirthday()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getMobile()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getPhone()));
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getTitle()));
            uinfos.append("','");
            uinfos.append(impl.getPriority());
            uinfos.append("','");
            uinfos.append(impl.getType());
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getExtension()));
            uinfos.append("','");
            uinfos.append(impl.getUpdatetime());
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getPid()));
            uinfos.append("','");
            uinfos.append(impl.getBits());
            uinfos.append("','");
            uinfos.append(SqlEscaper.escape(impl.getDomain()));
            uinfos.append("'");
            // flush the batched statement once it grows large
            if (uinfos.length() > 10000) {
                // Example: with rows of about 300 characters, this flush fires on the 34th user,
                // and the builder then restarts from empty with select.
                DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO uinfo (account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain)" + uinfos);
                uinfos.setLength(0);
                // This marks that the uinfo rows were just flushed, so the duser rows are flushed
                // in step.
                patchUinfos = true;
            }

            // Each duser row pairs the user's account with the given pid and the user's priority.
            if (!shouldPatch) {
                if (duinfos.length() == 0) {
                    duinfos.append(" select '");
                } else {
                    duinfos.append(" union select '");
                }

                duinfos.append(SqlEscaper.escape(impl.getAccount()));
                duinfos.append("','");
                duinfos.append(SqlEscaper.escape(pid));
                duinfos.append("','");
                duinfos.append(impl.getPriority());
                duinfos.append("'");
                // duser is flushed only together with a uinfo flush, never on its own length.
                if (patchUinfos) {
                    DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO duser (account,pid,priority)" + duinfos);
                    duinfos.setLength(0);
                }
            }
        }

        // Leftover rows are written only if the database reports open; otherwise they are dropped
        // without an error.
        if (uinfos.length() > 0 && DatabaseManager.getInstance().isOpened()) {
            DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO uinfo (account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain)" + uinfos);
        }

        if (!shouldPatch && duinfos.length() > 0 && DatabaseManager.getInstance().isOpened()) {
            DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO duser (account,pid,priority)" + duinfos);
        }

        if (shouldPatch) {
            // Listeners receive the whole input list, including users that the isOpened check left
            // unwritten.
            EventDispatcher.postEvent(UserServiceObserve.class.getSimpleName() + "/observeUserInfoUpdate", users);
        }
    }

    /**
     * An account with no stored relation counts as not blacklisted.
     */
    public static boolean isBlacklisted(String account) {
        UserRelation relation = RelationListProvider.getRelation(account);
        return relation == null ? false : relation.isBlacklisted();
    }

    /**
     * When no relation exists, a new one is created with blacklist 0 and zero times. Otherwise
     * only the mute flag changes and the stored times are kept. The relation is then saved and a
     * mute-list event is posted.
     */
    public static void setMuted(String account, boolean mute) {
        UserRelation relation = RelationListProvider.getRelation(account);
        if (relation == null) {
            relation = new UserRelation(account, mute ? 1 : 0, 0, 0L, 0L);
        } else {
            relation.setMuted(mute ? 1 : 0);
        }

        ArrayList<UserRelation> relations = new ArrayList(1);
        relations.add(relation);
        RelationListProvider.saveRelations(relations);
        MuteListChangedNotify notify = new MuteListChangedNotify(account, mute);
        EventDispatcher.postEvent(FriendServiceObserve.class.getSimpleName() + "/observeMuteListChangedNotify", notify);
    }

    /**
     * An account with no stored relation counts as not muted, so the result is true.
     */
    public static boolean isNotMuted(String account) {
        UserRelation relation = RelationListProvider.getRelation(account);
        return relation == null ? true : !relation.isMuted();
    }

    /**
     * Follows the same pattern as setMuted, but for the blacklist flag. The account goes in the
     * notify's first argument when added and in the second when removed.
     */
    public static void setBlacklisted(String account, boolean isAdd) {
        UserRelation relation = RelationListProvider.getRelation(account);
        if (relation == null) {
            relation = new UserRelation(account, 0, isAdd ? 1 : 0, 0L, 0L);
        } else {
            relation.setBlacklisted(isAdd ? 1 : 0);
        }

        ArrayList<UserRelation> relations = new ArrayList(1);
        relations.add(relation);
        RelationListProvider.saveRelations(relations);
        BlackListChangedNotify notify;
        if (isAdd) {
            notify = new BlackListChangedNotify(account, (String) null);
        } else {
            notify = new BlackListChangedNotify((String) null, account);
        }

        // Unlike setMuted, which posts through EventDispatcher, this notification goes through
        // ObserverNotifier.
        ObserverNotifier.notifyBlackListChanged(notify);
    }

    /**
     * Scans the pushed properties for key 1, where the value 1 means allow and any other number
     * means not. Without key 1, allow stays true and is still broadcast. A non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    public static void applySettingsUpdate(SparsePropertyData u) {
        boolean allow = true;
        for (int i = 0; i < u.values.size(); ++i) {
            // key 1 carries the setting flag
            if (u.keyAt(i) == 1) {
                allow = Integer.parseInt(u.valueAt(i)) == 1;
                // If key 1 appears more than once, each value is applied in order and the last one
                // decides the broadcast.
                AuthSession.updateSetting(allow);
            }
        }
        ObserverNotifier.notifyMultiportPushConfig(allow);
    }

    /**
     * Applies pushed profile fields to the signed-in user's cached row, then saves it, which also
     * posts the user-info update event. Nothing happens if no row is cached.
     */
    public static void applyUserInfoUpdate(SparsePropertyData u) {
        String account = SDKGlobal.currAccount();
        IxteRoUserInfoImpl userInfo = (IxteRoUserInfoImpl) UserInfoDao.getUserInfo(account);
        if (userInfo != null) {
            for (int i = 0; i < u.values.size(); ++i) {
                // profile property keys
                switch (u.keyAt(i)) {
                    // Keys that match no case are ignored.
                    case 4:
                        userInfo.setAvator(u.valueAt(i));
                        break;
                    case 7:
                        userInfo.setEmail(u.valueAt(i));
                        break;
                    case 8:
                        userInfo.setBirthday(u.valueAt(i));
                        break;
                    case 9:
                        userInfo.setMobile(u.valueAt(i));
                        break;
                    case 6:
                        // A non-integer value makes Integer.valueOf throw NumberFormatException.
                        userInfo.setGender(Integer.valueOf(u.valueAt(i)));
                        break;
                    case 3:
                        userInfo.setName(u.valueAt(i));
                        break;
                    case 10:
                        userInfo.setExtension(u.valueAt(i));
                        break;
                    case 5:
                        userInfo.setSignature(u.valueAt(i));

                }
            }

            saveUserInfo(userInfo);
        }

    }

    /**
     * Wraps a single user in a list, so it is written to uinfo and the update event is posted.
     */
    public static void saveUserInfo(IxteRoUserInfoImpl userInfo) {
        ArrayList<IxteRoUserInfoImpl> impls = new ArrayList(1);
        impls.add(userInfo);
        saveUserInfos(impls);
    }

}
