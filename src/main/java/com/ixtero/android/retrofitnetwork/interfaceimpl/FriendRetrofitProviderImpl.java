/*
 * Maps each friend operation onto the matching FriendRetrofitService endpoint: fetching friends,
 * adding to and removing from the blacklist, opening and closing message notifications, inviting
 * and kicking members, and updating aliases. Every operation follows one sequence: read the
 * gateway URL, get the Retrofit instance from the HttpClient singleton under this class's name,
 * create the service proxy, build the call from req and enqueue it with the caller's callback. No
 * method catches exceptions or keeps state, and every one returns null.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.biz.serviceprovider.ApiGatewayServiceEnum;
import com.ixtero.android.biz.serviceprovider.FriendKt;
import com.ixtero.android.biz.serviceprovider.FriendProvider;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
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
import com.ixtero.android.retrofitnetwork.interfaceservice.FriendRetrofitService;

import retrofit2.Callback;

public class FriendRetrofitProviderImpl implements FriendProvider {
    @Override
    public FetchFriendsResProto.FetchFriendsRes fetchFriends(FetchFriendsReqProto.FetchFriendsReq req,
                                                             Callback<FetchFriendsResProto.FetchFriendsRes> callback){
        // The request object is passed to the endpoint unchanged. Turning it into the HTTP body is
        // left to whatever converter the Retrofit instance was built with.
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .fetchFriends(req)
                .enqueue(callback);
        // Null here does not signal failure. The FetchFriendsRes is delivered later to
        // callback.onResponse, and transport errors go to onFailure.
        return null;
    }

    /**
     * Queues the friendAddToBlackList endpoint with req. A setup error, such as one thrown by
     * getRetrofit, is thrown to the caller rather than routed to the callback.
     */
    @Override
    public FriendAddToBlackListResProto.FriendAddToBlackListRes friendAddToBlackList(FriendAddToBlackListReqProto.FriendAddToBlackListReq req,
                                                                                     Callback<FriendAddToBlackListResProto.FriendAddToBlackListRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendAddToBlackList(req)
                .enqueue(callback);
        return null;
    }

    /**
     * Queues friendCloseMsgNotify and returns before the request is sent. The caller must not
     * assume the change has taken effect when this method returns.
     */
    @Override
    public FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes friendCloseMsgNotify(FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq req,
                                                                                     Callback<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendCloseMsgNotify(req)
                .enqueue(callback);
        return null;
    }

    /**
     * Queues friendInviteMember. The gateway URL is read from ApiGatewayUtils on every call rather
     * than stored in this class.
     */
    @Override
    public FriendInviteMemberResProto.FriendInviteMemberRes friendInviteMember(FriendInviteMemberReqProto.FriendInviteMemberReq req,
                                                                               Callback<FriendInviteMemberResProto.FriendInviteMemberRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendInviteMember(req)
                .enqueue(callback);
        return null;
    }

    /**
     * Queues friendKickMember with the same per-call setup. Like the other methods here, it
     * returns null without waiting for the response.
     */
    @Override
    public FriendKickMemberResProto.FriendKickMemberRes friendKickMember(FriendKickMemberReqProto.FriendKickMemberReq req,
                                                                         Callback<FriendKickMemberResProto.FriendKickMemberRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendKickMember(req)
                .enqueue(callback);
        return null;
    }

    /**
     * This is the counterpart of friendCloseMsgNotify, using the friendOpenMsgNotify endpoint. Two
     * quick opposite calls become separate queued requests, and this class does not order their
     * completion.
     */
    @Override
    public FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes friendOpenMsgNotify(FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq req,
                                                                                  Callback<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendOpenMsgNotify(req)
                .enqueue(callback);
        return null;
    }

    /**
     * Queues friendRemoveFromBlackList, the reverse of friendAddToBlackList. Its
     * FriendRemoveFromBlackListRes reaches only the callback.
     */
    @Override
    public FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes friendRemoveFromBlackList(FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq req,
                                                                                                   Callback<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendRemoveFromBlackList(req)
                .enqueue(callback);
        return null;
    }

    /**
     * Queues friendUpdateAlias. The result, or any transport error, is reported only through the
     * callback.
     */
    @Override
    public FriendUpdateAliasResProto.FriendUpdateAliasRes friendUpdateAlias(FriendUpdateAliasReqProto.FriendUpdateAliasReq req,
                                                                            Callback<FriendUpdateAliasResProto.FriendUpdateAliasRes> callback) {
        HttpClient.getInstance()
                .getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), FriendRetrofitProviderImpl.class.getName())
                .create(FriendRetrofitService.class)
                .friendUpdateAlias(req)
                .enqueue(callback);
        return null;
    }

    @Override
    public ApiGatewayServiceEnum getServiceType() {
        // Passes this instance to FriendKt.getServiceType, so the service type is decided there
        // rather than in this class.
        return FriendKt.getServiceType(this);
    }
}
