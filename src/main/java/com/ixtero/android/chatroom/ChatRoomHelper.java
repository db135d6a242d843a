/*
 * Converts chat-room members and room info between model objects and SparsePropertyData keyed by
 * integer tags, in both directions, with matching tags on each side. It also decides whether a
 * failed room request should trigger a reconnect, and logs the uuids of a received message batch.
 */
package com.ixtero.android.chatroom;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.chatroom.constant.MemberType;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMember;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.List;

public final class ChatRoomHelper {
    /**
     * Inverse of propertyRommMember and reads the same tags. Integer flags count as true only when
     * they equal 1, so any other value gives false.
     */
    public static final ChatRoomMember createRommMember(SparsePropertyData data) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(data.getString(1));
        member.setAccount(data.getString(2));
        // Tag 9 equal to 1 marks a guest and overrides the type in tag 3, matching how
        // propertyRommMember writes a guest under tag 9 only.
        if (data.getInt(9) == 1) {
            member.setMemberType(MemberType.GUEST);
        } else {
            member.setMemberType(MemberType.typeOfValue(data.getInt(3)));
        }
        member.setMemberLevel(data.getInt(4));
        member.setNick(data.getString(5));
        member.setAvatar(data.getString(6));
        // The extension map travels as one string under tag 7, written by mapToJsonString and read
        // back by parseExtensionMap.
        member.setExtension(MessageHelper.parseExtensionMap(data.getString(7)));

        member.setEnterTime(data.getLong(10));
        member.setOnline(data.getInt(8) == 1 ? true : false);

        member.setInBlackList(data.getInt(12) == 1 ? true : false);
        member.setMuted(data.getInt(13) == 1 ? true : false);
        member.setValid(data.getInt(14) == 1 ? true : false);
        member.setUpdateTime(data.getLong(15));
        member.setTempMuted(data.getInt(16) == 1 ? true : false);
        member.setTempMuteDuration(data.getLong(17));
        member.setMutedTime(data.getLong(18));

        return member;
    }

    /**
     * Reads the tags propertyRoomInfo writes; creator, online count and mute use tags 100, 101 and
     * 102.
     */
    public static final ChatRoomInfo createRoomInfo(SparsePropertyData data) {
        ChatRoomInfo info = new ChatRoomInfo();

        info.setRoomId(data.getString(1));
        info.setName(data.getString(3));
        info.setAnnouncement(data.getString(4));
        info.setBroadcastUrl(data.getString(5));
        info.setCreator(data.getString(100));
        info.setValidFlag(data.getInt(9));
        info.setExtension(MessageHelper.parseExtensionMap(data.getString(12)));

        info.setOnlineUserCount(data.getInt(101));
        info.setMute(data.getInt(102));

        return info;
    }

    /**
     * Logs one line with each uuid followed by a space, so uuids a and b give "notify received
     * room messages: [a b ]".
     */
    public static void infoRoomMsgs(List<IMMessage> imMessages) {
        StringBuilder sb = new StringBuilder();
        sb.append("notify received room messages: ");
        sb.append("[");
        for (IMMessage im : imMessages) {
            sb.append(im.getUuid());
            sb.append(" ");
        }
        sb.append("]");
        LogWrapper.infoRoom(sb.toString());
    }

    // reconnect on these result codes unless a login is already in progress
    public static boolean shouldReconnect(String roomId, int httpCode) {
        // For example, code 500 while the room is not logining gives true, and 404 gives false
        // whatever the login flag is.
        return (httpCode == 408 ||
                httpCode == 415 ||
                httpCode == 500)
                && !ChatRoomCache.get().isRoomLogining(roomId);
    }

    public static final SparsePropertyData propertyRommMember(ChatRoomMember member) {
        SparsePropertyData data = new SparsePropertyData();

        data.setString(1, member.getRoomId());
        data.setString(2, member.getAccount());
        
        // A guest is written only as tag 9 = 1 and tag 3 is left unset; other types write their
        // value to tag 3 and leave tag 9 unset.
        if (member.getMemberType() == MemberType.GUEST) {
            data.setInt(9, 1);
        } else {
            data.setInt(3, member.getMemberType().getValue());
        }
        
        data.setInt(4, member.getMemberLevel());
        data.setString(5, member.getNick());
        data.setString(6, member.getAvatar());
        data.setString(7, MessageHelper.mapToJsonString(member.getExtension()));
        data.setInt(8, member.isOnline() ? 1 : 0);
        data.setLong(10, member.getEnterTime());
        data.setInt(12, member.isInBlackList() ? 1 : 0);
        data.setInt(13, member.isMuted() ? 1 : 0);
        data.setInt(14, member.isValid() ? 1 : 0);
        data.setLong(15, member.getUpdateTime());

        data.setInt(16, member.isTempMuted() ? 1 : 0);
        data.setLong(17, member.getTempMuteDuration());
        data.setLong(18, member.getMutedTime());

        return data;
    }

    public static final SparsePropertyData propertyRoomInfo(ChatRoomInfo info) {
        SparsePropertyData data = new SparsePropertyData();

        data.setString(1, info.getRoomId());
        data.setString(3, info.getName());
        data.setString(4, info.getAnnouncement());
        data.setString(5, info.getBroadcastUrl());
        data.setString(100, info.getCreator());
        // The boolean isValid is stored as 1 or 0 and read back by createRoomInfo through
        // setValidFlag.
        data.setInt(9, info.isValid() ? 1 : 0);
        data.setString(12, MessageHelper.mapToJsonString(info.getExtension()));

        data.setInt(101, info.getOnlineUserCount());
        data.setInt(102, info.isMute() ? 1 : 0);

        return data;
    }


}
