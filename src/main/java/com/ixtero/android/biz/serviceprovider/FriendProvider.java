/*
 * Declares the friend-relationship calls on the gateway: fetching friends, adding to and removing
 * from a blacklist, opening and closing message notification, inviting and kicking members, and
 * updating an alias. Each method takes exactly one request proto and a callback typed with the
 * matching reply proto, and declares that same reply as its return type. Unlike the configure and
 * organization providers, it has no call without a callback.
 */
package com.ixtero.android.biz.serviceprovider;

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

import retrofit2.Callback;

public interface FriendProvider extends ApiGatewayServiceProvider {
       /**
        * The one lookup here; it pairs FetchFriendsReq with FetchFriendsRes.
        */
       FetchFriendsResProto.FetchFriendsRes fetchFriends(FetchFriendsReqProto.FetchFriendsReq fetchFriendsReq, Callback<FetchFriendsResProto.FetchFriendsRes> callback);

       /**
        * Paired with friendRemoveFromBlackList below; the two calls use separate request and reply
        * types, so neither can stand in for the other.
        */
       FriendAddToBlackListResProto.FriendAddToBlackListRes friendAddToBlackList(FriendAddToBlackListReqProto.FriendAddToBlackListReq friendAddToBlackListReq, Callback<FriendAddToBlackListResProto.FriendAddToBlackListRes> callback);

       /**
        * Paired with friendOpenMsgNotify; each direction has its own request and reply proto.
        */
       FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes friendCloseMsgNotify(FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq friendCloseMsgNotifyReq, Callback<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> callback);

       /**
        * Paired with friendKickMember; the two calls use separate request and reply types.
        */
       FriendInviteMemberResProto.FriendInviteMemberRes friendInviteMember(FriendInviteMemberReqProto.FriendInviteMemberReq friendInviteMemberReq, Callback<FriendInviteMemberResProto.FriendInviteMemberRes> callback);

       FriendKickMemberResProto.FriendKickMemberRes friendKickMember(FriendKickMemberReqProto.FriendKickMemberReq friendKickMemberReq, Callback<FriendKickMemberResProto.FriendKickMemberRes> callback);

       /**
        * Counterpart of friendCloseMsgNotify, with its own request and reply types.
        */
       FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes friendOpenMsgNotify(FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq friendOpenMsgNotifyReq, Callback<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> callback);

       FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes friendRemoveFromBlackList(FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq friendRemoveFromBlackListReq, Callback<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> callback);

       /**
        * Like the calls above, it takes a callback and also declares the reply as its return type.
        */
       FriendUpdateAliasResProto.FriendUpdateAliasRes friendUpdateAlias(FriendUpdateAliasReqProto.FriendUpdateAliasReq friendUpdateAliasReq, Callback<FriendUpdateAliasResProto.FriendUpdateAliasRes> callback);
}
