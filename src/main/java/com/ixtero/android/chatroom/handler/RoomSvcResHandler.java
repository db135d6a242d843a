/*
 * Turns successful room-service replies into result objects and hands each to its pending request
 * through the inherited replyRequest. onResponse first answers any failed response with a null
 * result, then switches on the command id and casts the response to the type that cid carries.
 * Member-type lists (members, blacklist, managers, mute list) are converted one property set at a
 * time into ChatRoomMember objects, backfilling the room id from the response head. History
 * replies become filtered IMMessage lists and start attachment downloads. A kick-out and a room
 * close call RoomSvcProvider.
 */
package com.ixtero.android.chatroom.handler;

import android.text.TextUtils;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.ChatRoomCache;
import com.ixtero.android.chatroom.ChatRoomHelper;
import com.ixtero.android.chatroom.RoomMsgReceiver;
import com.ixtero.android.chatroom.RoomSvcProvider;
import com.ixtero.android.chatroom.response.ChatRoomKickOutRes;
import com.ixtero.android.chatroom.response.FetchRoomInfoRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersByIdsRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersRes;
import com.ixtero.android.chatroom.response.MarkChatRoomOptionRes;
import com.ixtero.android.chatroom.response.MarkChatRoomTempMuteRes;
import com.ixtero.android.chatroom.response.RoomClosedRes;
import com.ixtero.android.chatroom.response.RoomKickMemberRes;
import com.ixtero.android.chatroom.response.RoomPullBlackListRes;
import com.ixtero.android.chatroom.response.RoomPullManagerRes;
import com.ixtero.android.chatroom.response.RoomPullMsgHistoryRes;
import com.ixtero.android.chatroom.response.RoomPullMuteListRes;
import com.ixtero.android.chatroom.response.UpdateMyRoomRoleRes;
import com.ixtero.android.chatroom.response.UpdateRoomInfoRes;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMember;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class RoomSvcResHandler extends RoomRPCHandler {

    //16 根据成员id列表获取成员列表
    private void onFetchRoomMembersByIdsResponse(FetchRoomMembersByIdsRes res) {
        // Converts each member property set, in server order, into a ChatRoomMember; an empty
        // reply yields an empty list rather than null.
        List<SparsePropertyData> propslst = res.getRoomMemberPropsLst();
        List<ChatRoomMember> list = new ArrayList<>(propslst.size());
        for(SparsePropertyData prop : propslst) {
            ChatRoomMember rm = ChatRoomHelper.createRommMember(prop);
            // A member parsed without a room id takes the response head field, so every listed
            // member names its room.
            if(TextUtils.isEmpty(rm.getRoomId())){
                rm.setRoomId(res.getHead().getField());
            }
            list.add(rm);
        }
        // The finished list becomes the result of the request this reply matches.
        replyRequest(res, list);
    }

    //32 拉取黑名单列表
    private void onRoomPullBlackListResponse(RoomPullBlackListRes res) {
        // Same conversion and room id backfill as the by-ids reply, applied to the blacklist.
        List<SparsePropertyData> memberlst = res.getBlackList();
        List<ChatRoomMember> list = new ArrayList<>(memberlst.size());
        for(SparsePropertyData prop : memberlst) {
            ChatRoomMember rm = ChatRoomHelper.createRommMember(prop);
            if(TextUtils.isEmpty(rm.getRoomId())){
                rm.setRoomId(res.getHead().getField());
            }
            list.add(rm);
        }
        replyRequest(res, list);
    }

    //33 拉取管理员列表
    private void onRoomPullManagerListResponse(RoomPullManagerRes res) {
        // Same conversion again for the manager list.
        List<SparsePropertyData> memberlst = res.getManagerList();
        List<ChatRoomMember> list = new ArrayList<>(memberlst.size());
        for(SparsePropertyData prop : memberlst) {
            ChatRoomMember rm = ChatRoomHelper.createRommMember(prop);
            if(TextUtils.isEmpty(rm.getRoomId())){
                rm.setRoomId(res.getHead().getField());
            }
            list.add(rm);
        }
        replyRequest(res, list);
    }

    //9 拉取聊天室消息历史
    private void onRoomPullMsgHistoryResponse(RoomPullMsgHistoryRes res) {
        // History entries are parsed with false as the second argument, whereas pushed messages
        // pass true; nulls and entries flagged by filterMsg are skipped.
        List<SparsePropertyData> proplst = res.getMsgHistoryList();
        List<IMMessage> list = new ArrayList<>(proplst.size());
        for(SparsePropertyData prop : proplst) {
            IMMessageImpl m = RoomMsgReceiver.newRoomMsgFromSAProp(prop, false);
            if(m!=null && !ChatRoomCache.get().filterMsg(m.getUuid())){
                list.add(m);
            }
        }
        // An ArrayList copy holding the same message objects goes to downloadAttachments before
        // the reply is sent with the original list.
        ArrayList<IMMessage> attachlst = new ArrayList<>(list.size());
        attachlst.addAll(list);
        RoomMsgReceiver.downloadAttachments(attachlst);
        replyRequest(res, list);
    }

    //31 拉取禁言列表
    private void onRoomPullMuteListResponse(RoomPullMuteListRes res) {
        // Mute list members follow the same conversion and room id backfill.
        List<SparsePropertyData> memberlst = res.getMuteList();
        List<ChatRoomMember> list = new ArrayList<>(memberlst.size());
        for(SparsePropertyData prop : memberlst) {
            ChatRoomMember rm = ChatRoomHelper.createRommMember(prop);
            if(TextUtils.isEmpty(rm.getRoomId())){
                rm.setRoomId(res.getHead().getField());
            }
            list.add(rm);
        }
        replyRequest(res, list);
    }


    @Override
    public final void onResponse(Response baseRes) {
        // Every failed response is answered with a null result before the cid is read, so the
        // casts below run only on successful replies.
        if(!baseRes.isSuccess()){
            replyRequest(baseRes, null);
            return;
        }
        // Cids not listed leave the switch without a reply.
        switch (baseRes.getCid()){
            case 3:
                // A kick-out goes to the provider and is the only case here that sends no reply.
                ChatRoomKickOutRes kicked=(ChatRoomKickOutRes)baseRes;
                RoomSvcProvider.get().onChatroomKickout(kicked);
                break;
            case 19:
                // Temporary mute, room info update, role update and member kick replies carry only
                // their status.
                replyRequest((MarkChatRoomTempMuteRes)baseRes, null);
                break;
            case 8:
                // Member list fetch, converted inline the same way as
                // onFetchRoomMembersByIdsResponse.
                FetchRoomMembersRes rmerro=(FetchRoomMembersRes)baseRes;
                List<SparsePropertyData> propslst = rmerro.getRoomMemberPropsLst();
                List<ChatRoomMember> list_rm = new ArrayList<>(propslst.size());
                for(SparsePropertyData prop : propslst) {
                    ChatRoomMember rm = ChatRoomHelper.createRommMember(prop);
                    if(TextUtils.isEmpty(rm.getRoomId())){
                        rm.setRoomId(rmerro.getHead().getField());
                    }
                    list_rm.add(rm);
                }
                replyRequest(rmerro, list_rm);
                break;
            case 9:
                onRoomPullMsgHistoryResponse((RoomPullMsgHistoryRes)baseRes);
                break;
            case 11:
                MarkChatRoomOptionRes mir=(MarkChatRoomOptionRes)baseRes;
                // A single member built from the returned props is the result.
                SparsePropertyData roomPropertyData = mir.getRoomMemberProps();
                ChatRoomMember member = ChatRoomHelper.createRommMember(roomPropertyData);
                replyRequest(mir, member);
                break;
            case 12:
                RoomClosedRes cr=(RoomClosedRes)baseRes;
                // A close notifies the provider with the head field and then replies with no
                // result.
                if(cr.isSuccess()){
                    RoomSvcProvider.get().onChatRoomClosed(cr.getHead().getField());
                }
                replyRequest(cr, null);
                break;
            case 13:
                FetchRoomInfoRes froom=(FetchRoomInfoRes)baseRes;
                // The returned room properties are turned into a room info object for the reply.
                SparsePropertyData roomPData = froom.getRoomInfo();
                replyRequest(froom, ChatRoomHelper.createRoomInfo(roomPData));
                break;
            case 14:
                replyRequest((UpdateRoomInfoRes)baseRes, null);
                break;
            case 15:
                replyRequest((UpdateMyRoomRoleRes)baseRes, null);
                break;
            case 16:
                onFetchRoomMembersByIdsResponse((FetchRoomMembersByIdsRes)baseRes);
                break;
            case 17:
                replyRequest((RoomKickMemberRes)baseRes, null);
                break;
            case 31:
                // Cids 31 to 33 route to the mute, blacklist and manager list helpers.
                onRoomPullMuteListResponse((RoomPullMuteListRes)baseRes);
                break;
            case 32:
                onRoomPullBlackListResponse((RoomPullBlackListRes)baseRes);
                break;
            case 33:
                onRoomPullManagerListResponse((RoomPullManagerRes)baseRes);
                break;
        }
    }
}
