/*
 * Implements the friend service on top of local caches and remote friend-provider calls. Read
 * methods answer straight from FriendManager, FriendCache, UserInfoHelper, RelationListProvider or
 * a raw query on the friend table, with no network traffic. Each write method first takes an
 * InvocationTx from TransactionHolder and checks local state. It then builds a protobuf request,
 * addressed either by the login account or by a contact-group id derived from it, and sends it
 * through ServiceRegistry's friend provider. The Retrofit callback updates the local cache and
 * completes the transaction: 200 for server code 0, the server's own code otherwise, and -1 for a
 * null response or an error body. Apart from fetchFriends, which reports through the
 * friend-changed observer, these methods return null, so results are read from the transaction.
 */
package com.ixtero.android.biz.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.request.account.UpdatePropsRequest;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.friend.FriendCache;
import com.ixtero.android.friend.FriendImpl;
import com.ixtero.android.friend.FriendManager;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.InvocationTx;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListResProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasReqProto;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasResProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.constant.FriendRelationship;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.user.RelationListProvider;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends TransactionHolder so every method can call the static getInvocationTx to get the
 * transaction that carries its result code back to the caller.
 */
public class FriendServiceImpl extends TransactionHolder implements FriendService {
    @Override
    public List<Friend> getFriends() {
        // The cached friend list comes from FriendManager, not from the network.
        List<Friend> friends = FriendManager.getAllFriends();
        // Never returns null: a null from FriendManager becomes a fresh empty list, so callers can
        // iterate without a check.
        return friends == null ? new ArrayList<>() : friends;
    }

    @Override
    public Friend getFriendByAccount(String account) {
        return FriendManager.getFriend(account);
    }

    @Override
    public List<String> getFriendAccounts() {
        // String.format fills %d with 0, so the query keeps every row whose flag is not '0', the
        // same flag value fetchFriends treats as a deleted friend.
        String sql = String.format("SELECT account FROM %s where flag!='%d'", "friend", 0);
        Cursor cursor = null;
        try {
            // Any exception while opening or querying the database leaves cursor null, which the
            // next branch turns into an empty list instead of an error.
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        } catch (Exception e) {
        }
        if (cursor == null) {
            return new ArrayList<>();
        } else {
            // The list is presized to the row count; moveToNext starts before the first row, so
            // the loop reads each row's account column exactly once.
            List<String> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            // The cursor is closed once all rows are read, after the loop and before the list is
            // returned.
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return list;
        }
    }

    @Override
    public InvocationFuture<List<Friend>> fetchFriends() {
        TransactionHolder.getInvocationTx();
        // The contact-group id is the login account plus a fixed suffix, e.g. account u1 gives
        // u1_mycontactgroup; deleteFriend, addFriend and ackAddFriendRequest build the same id.
        String groupId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        FetchFriendsReqProto.FetchFriendsReq friendsReq = FetchFriendsReqProto.FetchFriendsReq.newBuilder()
                .setPId(groupId).build();
        ServiceRegistry.getFriendProvider().fetchFriends(friendsReq, new Callback<FetchFriendsResProto.FetchFriendsRes>() {
            @Override
            public void onResponse(Call<FetchFriendsResProto.FetchFriendsRes> call, Response<FetchFriendsResProto.FetchFriendsRes> response) {
                // Only a non-null response without an error body is processed; a null body returns
                // early, leaving the cache, sync time and observers untouched.
                if (response != null && response.errorBody() == null){
                    FetchFriendsResProto.FetchFriendsRes res = response.body();
                    if (res == null) {
                        return;
                    }
                    List<UserProto.User> friendsList = res.getUsersList();
                    List<Friend> saveFriendList = new ArrayList<>();
                    List<Friend> friendChangedList = new ArrayList<>();
                    List<String> deleteAccountList = new ArrayList<>();
                    List<IxteRoUserInfoImpl> sampleUserInfoList = new ArrayList<>();
                    // Each returned user is converted twice, once as a friend record for
                    // FriendManager and once as user info for UserInfoHelper, and is then sorted
                    // by its flag.
                    for (UserProto.User friend : friendsList) {
                        String username = friend.getUsername();
                        // skip the logged-in account itself
                        if (username.equals(SDKGlobal.currAccount())) {
                            continue;
                        }
                        FriendImpl friendImpl = FriendImpl.createFromProto(friend);
                        IxteRoUserInfoImpl sampleUserInfo = IxteRoUserInfoImpl.fromProto(friend);
                        sampleUserInfoList.add(sampleUserInfo);
                        saveFriendList.add(friendImpl);
                        // A flag of 0 puts the account on the deletion list of the notification,
                        // and any other value reports it as changed; both kinds are still saved.
                        // Example: u2 with flag 1 and u3 with flag 0 give changed [u2] and deleted
                        // [u3].
                        if (friendImpl.setFlag() == 0) {
                            deleteAccountList.add(friendImpl.getAccount());
                        } else {
                            friendChangedList.add(friendImpl);
                        }
                    }
                    // Saving is skipped for an empty result, and a save exception is swallowed so
                    // user info, sync time and the notification still follow.
                    if (saveFriendList.size() > 0) {
                        try {
                            FriendManager.saveFriends(saveFriendList);
                        } catch (Exception ignored) {
                        }
                    }
                    if (sampleUserInfoList.size() > 0) {
                        UserInfoHelper.saveUserInfos(sampleUserInfoList);
                    }
                    // The sync time is recorded on every successful response, including one that
                    // held no users besides the current account.
                    AuthSession.saveFriendSyncTime(System.currentTimeMillis());
                    // Observers are notified even when both lists are empty, so listeners can
                    // treat each notification as the end of a sync.
                    ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(friendChangedList, deleteAccountList));
                }
            }

            @Override
            public void onFailure(Call<FetchFriendsResProto.FetchFriendsRes> call, Throwable t) {

            }
        });
        // results are delivered through the friend-changed notification
        return callback -> {};
    }

    @Override
    public InvocationFuture<Void> deleteFriend(String account) {
        // The transaction is taken before the friendship check, so the early failure path can
        // still complete it with -1.
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if the account is not a friend
        boolean isMyFriend = isMyFriend(account);
        // Only an existing friend, one whose relationship is not NOT_FRIEND, can be deleted;
        // otherwise -1 is reported and no request is sent.
        if (!isMyFriend) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String groupId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        ArrayList<String> userIds = new ArrayList<>(1);
        userIds.add(account);

        // Deletion is sent as kicking the single account out of the owner's contact group.
        FriendKickMemberReqProto.FriendKickMemberReq req = FriendKickMemberReqProto.FriendKickMemberReq.newBuilder()
                .setTeamId(groupId).addAllUserIds(userIds).build();

        ServiceRegistry.getFriendProvider().friendKickMember(req, new Callback<FriendKickMemberResProto.FriendKickMemberRes>() {
            @Override
            public void onResponse(Call<FriendKickMemberResProto.FriendKickMemberRes> call, Response<FriendKickMemberResProto.FriendKickMemberRes> response) {
                if (response == null || response.errorBody() != null) {
                    transaction.setResultCode(-1).processResult();
                    return;
                }

                FriendKickMemberResProto.FriendKickMemberRes res = response.body();

                // Server code 0 removes the account from FriendCache and then reports 200; a cache
                // exception is swallowed so the result is still reported. Any other code is passed
                // to the caller unchanged.
                if (res.getCode() == 0) {
                    try {
                        for (String uId : userIds) {
                            FriendCache.removeFriend(uId);
                        }
                    } catch (Exception ignored) {
                    }
                    transaction.setResultCode(200).processResult();
                } else {
                    transaction.setResultCode(res.getCode()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FriendKickMemberResProto.FriendKickMemberRes> call, Throwable t) {
                // A transport failure completes the transaction with -1.
                transaction.setResultCode(-1).processResult();
            }
        });

        return null;
    }

    @Override
    public InvocationFuture<Void> addFriend(AddFriendData request) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if already a friend
        boolean isMyFriend = isMyFriend(request.getAccount());
        // Adding someone who is already a friend fails locally with -1, without a server call.
        if (isMyFriend) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String groupId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
        ArrayList<String> userIds = new ArrayList<>(1);
        userIds.add(request.getAccount());
        // The verify type is captured as a final local so the callback can read it after this
        // method has returned.
        final VerifyType verifyType = request.getVerifyType();

        FriendInviteMemberReqProto.FriendInviteMemberReq req = FriendInviteMemberReqProto.FriendInviteMemberReq.newBuilder()
                .setTeamId(groupId).addAllUserIds(userIds).setExtension(FriendCache.requestExtension(request)).build();
        ServiceRegistry.getFriendProvider().friendInviteMember(req, new Callback<FriendInviteMemberResProto.FriendInviteMemberRes>() {
            @Override
            public void onResponse(Call<FriendInviteMemberResProto.FriendInviteMemberRes> call, Response<FriendInviteMemberResProto.FriendInviteMemberRes> response) {
                if (response == null || response.errorBody() != null) {
                    transaction.setResultCode(-1).processResult();
                    return;
                }

                FriendInviteMemberResProto.FriendInviteMemberRes res = response.body();

                if (res.getCode() == 0) {

                    // Only DIRECT_ADD puts the account into FriendCache on success; any other
                    // verify type still reports 200 but leaves the cache unchanged.
                    if (verifyType == VerifyType.DIRECT_ADD) {
                        try {
                            for (String uId : userIds) {
                                FriendCache.addFriend(uId);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    transaction.setResultCode(200).processResult();
                } else {
                    transaction.setResultCode(res.getCode()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FriendInviteMemberResProto.FriendInviteMemberRes> call, Throwable t) {
                transaction.setResultCode(-1).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if the account is already a friend
        boolean isMyFriend = isMyFriend(account);
        // Answering a request from someone who is already a friend fails with -1 whether agree is
        // true or false.
        if (isMyFriend) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        // Agreeing sends the same invite-to-group call as addFriend, without an extension, and
        // caches the friend once the server returns code 0.
        if (agree) {
            String groupId = SDKGlobal.getLoginInfo().getAccount() + "_mycontactgroup";
            ArrayList<String> userIds = new ArrayList<>(1);
            userIds.add(account);

            FriendInviteMemberReqProto.FriendInviteMemberReq req = FriendInviteMemberReqProto.FriendInviteMemberReq.newBuilder()
                    .setTeamId(groupId).addAllUserIds(userIds).build();

            ServiceRegistry.getFriendProvider().friendInviteMember(req, new Callback<FriendInviteMemberResProto.FriendInviteMemberRes>() {
                @Override
                public void onResponse(Call<FriendInviteMemberResProto.FriendInviteMemberRes> call, Response<FriendInviteMemberResProto.FriendInviteMemberRes> response) {
                    if (response == null || response.errorBody() != null) {
                        transaction.setResultCode(-1).processResult();
                        return;
                    }

                    FriendInviteMemberResProto.FriendInviteMemberRes res = response.body();

                    if (res.getCode() == 0) {
                        try {
                            for (String uId : userIds) {
                                FriendCache.addFriend(uId);
                            }
                        } catch (Exception ignored) {
                        }
                        transaction.setResultCode(200).processResult();
                    } else {
                        transaction.setResultCode(res.getCode()).processResult();
                    }
                }

                @Override
                public void onFailure(Call<FriendInviteMemberResProto.FriendInviteMemberRes> call, Throwable t) {
                }
            });
        } else {
            // Declining makes no server call: it only marks the stored notice as declined and
            // reports 200 at once.
            FriendCache.setNoticeStatus(account, SystemMessageStatus.declined);
            transaction.setResultCode(200).processResult();
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> params) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if not a friend
        boolean isMyFriend = isMyFriend(account);
        // Fields can only be updated for an existing friend; otherwise -1 is reported before any
        // key is validated.
        if (!isMyFriend) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String username = SDKGlobal.getLoginInfo().getAccount();

        // Each map entry is handled and sent on its own, and validation runs inside the loop, so a
        // bad later key throws after requests for earlier keys have already gone out.
        for (final FriendFieldEnum field : params.keySet()) {
            if (field == FriendFieldEnum.undefined) {
                throw new IllegalArgumentException("undefined friend field");
            }
            // isInstance is false for null, so a null value throws here as well as a value of the
            // wrong class.
            if (!field.getFieldType().isInstance(params.get(field))) {
                throw new IllegalArgumentException("type of FriendFieldEnum." + field.name() + " wrong, should be " + field.getFieldType().getName());
            }
            // An alias change uses its own request, naming the login account as the owner and the
            // friend as the target.
            if (field == FriendFieldEnum.ALIAS) {
                final String alias = (String) params.get(field);
                FriendUpdateAliasReqProto.FriendUpdateAliasReq req = FriendUpdateAliasReqProto.FriendUpdateAliasReq.newBuilder()
                        .setUsername(username).setUserId(account).setAlias(alias).build();
                ServiceRegistry.getFriendProvider().friendUpdateAlias(req, new Callback<FriendUpdateAliasResProto.FriendUpdateAliasRes>() {
                    @Override
                    public void onResponse(Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> call, Response<FriendUpdateAliasResProto.FriendUpdateAliasRes> response) {
                        if (response == null || response.errorBody() != null) {
                            transaction.setResultCode(-1).processResult();
                            return;
                        }

                        FriendUpdateAliasResProto.FriendUpdateAliasRes res = response.body();
                        if (res.getCode() == 0) {
                            // update SparsePropertyData set alias only
                            // to make sure another props not changed
                            SparsePropertyData sparsePropertyData = new SparsePropertyData();
                            // Key 4 carries the friend's account, the same key the generic path
                            // below uses to identify the friend.
                            sparsePropertyData.setString(4, account);
                            sparsePropertyData.setString(field.getValue(), alias);
                            try {
                                FriendCache.updateFriend(sparsePropertyData);
                            } catch (Exception ignored) {
                            }
                            transaction.setResultCode(200).processResult();
                        } else {
                            // A nonzero server code is passed through unchanged and the cached
                            // alias stays as it was.
                            transaction.setResultCode(res.getCode()).processResult();
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> call, Throwable t) {

                    }
                });
            } else {
                SparsePropertyData sparsePropertyData = new SparsePropertyData();
                sparsePropertyData.setString(4, account);
                // The value is cast to a map and serialised before the field type is checked; the
                // JSON is stored only when the field type is Map and the result is non-empty,
                // otherwise the request carries just the account key.
                String fieldJson = MessageHelper.mapToJsonString((Map<String, Object>) params.get(field));

                if (field.getFieldType() == Map.class && !TextUtils.isEmpty(fieldJson)) {
                    sparsePropertyData.setString(field.getValue(), fieldJson);
                }

                // other fields go through the generic property update request
                BaseRequest baseRequest = new UpdatePropsRequest(sparsePropertyData);
                // The request carries a transaction from TransactionHolder, and BizDispatcher
                // sends it without a callback here.
                baseRequest.setTransaction(TransactionHolder.getInvocationTx());
                BizDispatcher.getInstance().send(baseRequest);
            }
        }

        return null;
    }

    @Override
    public InvocationFuture<Void> addToBlackList(final String account) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if already in the blacklist
        boolean inBlackList = isInBlackList(account);
        // Blacklisting an account that is already blacklisted fails with -1 before any request is
        // built.
        if (inBlackList) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String username = SDKGlobal.getLoginInfo().getAccount();

        // Requests identify the owner by the login account and the target by userId.
        FriendAddToBlackListReqProto.FriendAddToBlackListReq req = FriendAddToBlackListReqProto.FriendAddToBlackListReq.newBuilder()
                .setUsername(username).setUserId(account).build();
        ServiceRegistry.getFriendProvider().friendAddToBlackList(req, new Callback<FriendAddToBlackListResProto.FriendAddToBlackListRes>() {
            @Override
            public void onResponse(Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> call, Response<FriendAddToBlackListResProto.FriendAddToBlackListRes> response) {
                if (response == null || response.errorBody() != null) {
                    transaction.setResultCode(-1).processResult();
                    return;
                }

                FriendAddToBlackListResProto.FriendAddToBlackListRes res = response.body();

                // Code 0 marks the account as blacklisted in UserInfoHelper; a local exception is
                // swallowed so 200 is still reported.
                if (res.getCode() == 0) {
                    try {
                        UserInfoHelper.setBlacklisted(account, true);
                    } catch (Exception e) {
                    }
                    transaction.setResultCode(200).processResult();
                } else {
                    transaction.setResultCode(res.getCode()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> call, Throwable t) {

            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(final String account) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if not in the blacklist
        boolean inBlackList = isInBlackList(account);
        // Only an account that is currently blacklisted can be removed; otherwise -1 is reported.
        if (!inBlackList) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String username = SDKGlobal.getLoginInfo().getAccount();

        FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq req = FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq.newBuilder()
                .setUsername(username).setUserId(account).build();
        ServiceRegistry.getFriendProvider().friendRemoveFromBlackList(req, new Callback<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes>() {
            @Override
            public void onResponse(Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> call, Response<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> response) {
                if (response == null || response.errorBody() != null) {
                    transaction.setResultCode(-1).processResult();
                    return;
                }

                FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes res = response.body();

                if (res.getCode() == 0) {
                    try {
                        // On success the blacklisted flag is cleared locally before 200 is
                        // reported.
                        UserInfoHelper.setBlacklisted(account, false);
                    } catch (Exception e) {
                    }
                    transaction.setResultCode(200).processResult();
                } else {
                    transaction.setResultCode(res.getCode()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> call, Throwable t) {

            }
        });

        return null;
    }

    @Override
    public List<String> getBlackList() {
        // The list comes from local relation data, not from the server.
        return RelationListProvider.getBlackList();
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(final String account, final boolean notify) {
        final InvocationTx transaction = TransactionHolder.getInvocationTx();

        // Fail if notifications are already on
        if (notify && isNeedMessageNotify(account)) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        // Fail if notifications are already off
        if (!notify && !isNeedMessageNotify(account)) {
            transaction.setResultCode(-1).processResult();
            return null;
        }

        String username = SDKGlobal.getLoginInfo().getAccount();

        // Enabling and disabling use separate request types with the same owner and target fields.
        if (notify) {
            FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq req = FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq.newBuilder()
                    .setUsername(username).setUserId(account).build();
            ServiceRegistry.getFriendProvider().friendOpenMsgNotify(req, new Callback<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes>() {
                @Override
                public void onResponse(Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> call, Response<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> response) {
                    // A null response or an error body completes the transaction with -1.
                    if (response == null || response.errorBody() != null) {
                        transaction.setResultCode(-1).processResult();
                        return;
                    }

                    FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes res = response.body();

                    if (res.getCode() == 0) {
                        try {
                            // The muted flag is stored as the inverse of notify, so notify true
                            // gives muted false.
                            UserInfoHelper.setMuted(account, !notify);
                        } catch (Exception e) {
                        }
                        transaction.setResultCode(200).processResult();
                    } else {
                        transaction.setResultCode(res.getCode()).processResult();
                    }
                }

                @Override
                public void onFailure(Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> call, Throwable t) {

                }
            });
        } else {
            FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq req = FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq.newBuilder()
                    .setUsername(username).setUserId(account).build();
            ServiceRegistry.getFriendProvider().friendCloseMsgNotify(req, new Callback<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes>() {
                @Override
                public void onResponse(Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> call, Response<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> response) {
                    if (response == null || response.errorBody() != null) {
                        transaction.setResultCode(-1).processResult();
                        return;
                    }

                    FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes res = response.body();

                    if (res.getCode() == 0) {
                        try {
                            // Here notify is false, so the account is stored as muted.
                            UserInfoHelper.setMuted(account, !notify);
                        } catch (Exception e) {
                        }
                        transaction.setResultCode(200).processResult();
                    } else {
                        transaction.setResultCode(res.getCode()).processResult();
                    }
                }

                @Override
                public void onFailure(Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> call, Throwable t) {

                }
            });
        }

        return null;
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        // "Needs notification" is defined as not muted in UserInfoHelper, the same flag
        // setMessageNotify writes.
        return UserInfoHelper.isNotMuted(account);
    }

    @Override
    public boolean isInBlackList(String account) {
        // The answer is read from the blacklisted flag stored in UserInfoHelper, which
        // addToBlackList and removeFromBlackList set.
        return UserInfoHelper.isBlacklisted(account);
    }

    @Override
    public boolean isMyFriend(String account) {
        // An unknown account gives null and therefore false; any relationship other than
        // NOT_FRIEND counts as a friend.
        FriendImpl friend = (FriendImpl) FriendManager.getFriend(account);
        return friend != null && (friend.getFriendRelationship() != FriendRelationship.NOT_FRIEND);
    }

    @Override
    public List<String> getMuteList() {
        // Like the blacklist, this list is read from local relation data without a network call.
        return RelationListProvider.getMuteList();
    }

    @Override
    public List<SystemMessage> queryAddFriendNotices() {
        // Add-friend notices are read from FriendCache; ackAddFriendRequest marks a declined
        // notice there.
        return FriendCache.getNotices();
    }
}
