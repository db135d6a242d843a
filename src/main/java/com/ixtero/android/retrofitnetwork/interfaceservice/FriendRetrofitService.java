/*
 * Friend operations on the server, one POST endpoint per action. Each method takes a generated
 * request message nested in its own ReqProto class. It returns a Call typed with the matching
 * nested response, so request and reply types pair one to one. Retrofit builds the calls, and
 * nothing is sent until a call is executed or enqueued.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path sits under /v1/friend, including friendInviteMember and friendKickMember, which live
 * here rather than in the team interface. A leading slash makes Retrofit resolve each path from
 * the host of the base URL, replacing any path segment the base URL has. Each returned Call may
 * run once; clone() gives a fresh one for a retry.
 */
public interface FriendRetrofitService {

    //获取好友列表
    @POST("/v1/friend/fetchfriends")
    Call<FetchFriendsResProto.FetchFriendsRes> fetchFriends(@Body FetchFriendsReqProto.FetchFriendsReq fetchFriendsReq);

    //关闭好友消息提醒
    @POST("/v1/friend/friendclosemsgnotify")
    Call<FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes> friendCloseMsgNotify(@Body FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq friendCloseMsgNotifyReq);

    //开启好友消息提醒
    @POST("/v1/friend/friendopenmsgnotify")
    Call<FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes> friendOpenMsgNotify(@Body FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq friendOpenMsgNotifyReq);

    //好友加入黑名单
    @POST("/v1/friend/friendaddtoblacklist")
    Call<FriendAddToBlackListResProto.FriendAddToBlackListRes> friendAddToBlackList(@Body FriendAddToBlackListReqProto.FriendAddToBlackListReq friendAddToBlackListReq);

    //好友移出黑名单
    @POST("/v1/friend/friendremovefromblacklist")
    Call<FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes> friendRemoveFromBlackList(@Body FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq friendRemoveFromBlackListReq);

    //更新好友备注
    @POST("/v1/friend/friendupdatealias")
    Call<FriendUpdateAliasResProto.FriendUpdateAliasRes> friendUpdateAlias(@Body FriendUpdateAliasReqProto.FriendUpdateAliasReq friendUpdateAliasReq);

    //拉人入群
    @POST("/v1/friend/friendinvitemember")
    Call<FriendInviteMemberResProto.FriendInviteMemberRes> friendInviteMember(@Body FriendInviteMemberReqProto.FriendInviteMemberReq friendInviteMemberReq);

    //踢人出群
    @POST("/v1/friend/friendkickmember")
    Call<FriendKickMemberResProto.FriendKickMemberRes> friendKickMember(@Body FriendKickMemberReqProto.FriendKickMemberReq friendKickMemberReq);
}
