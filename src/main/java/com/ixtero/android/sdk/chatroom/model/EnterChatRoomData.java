/*
 * Holds the request for entering a chat room. The room and user IDs come from the constructor,
 * while optional nickname, avatar, member type and two extension maps come from setters. The data
 * can cross process boundaries as a Parcelable or through Java serialization. For the Parcelable
 * path, writeToParcel and the protected Parcel constructor must handle the same six strings in the
 * same order.
 */
package com.ixtero.android.sdk.chatroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * 进入聊天室请求数据
 */
public class EnterChatRoomData implements Parcelable, Serializable {
    private String roomId; // 聊天室ID
    private String userId; // 聊天室中个人的账号
    private String nick; // 显示在聊天室中的昵称
    private String avatar; // 头像
    private Map<String, Object> extension; // 扩展字段
    private Map<String, Object> userExtension; // 用户扩展字段
    /**
     * Defaults to GUEST. The parcel format does not carry this field, so an instance rebuilt from
     * a Parcel always has GUEST.
     */
    private MemberType memberType = MemberType.GUEST;

    public EnterChatRoomData(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomId() {
        return roomId;
    }

    public Map<String, Object> getUserExtension() {
        return userExtension;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only roomId is checked: null or empty makes the data invalid, while a null or empty userId
     * still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(roomId);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserExtension(Map<String, Object> userExtension) {
        this.userExtension = userExtension;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Parcelable
     */

    public static final Creator<EnterChatRoomData> CREATOR = new Creator<EnterChatRoomData>() {

        // Android calls this to rebuild an instance. It delegates to the protected constructor,
        // which reads the fields in write order.
        public final EnterChatRoomData createFromParcel(Parcel in) {
            return new EnterChatRoomData(in);
        }

        public final EnterChatRoomData[] newArray(int size) {
            return new EnterChatRoomData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.userId);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        // Each map travels as one JSON string produced by MessageHelper. On the reading side,
        // parseExtensionMap turns that string back into a map.
        dest.writeString(MessageHelper.mapToJsonString(extension));
        dest.writeString(MessageHelper.mapToJsonString(userExtension));
    }

    protected EnterChatRoomData(Parcel in) {
        // The order here mirrors writeToParcel: roomId, userId, nick, avatar, extension,
        // userExtension. Swapping any two would read the wrong string into a field.
        this.roomId = in.readString();
        this.userId = in.readString();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.setExtension(MessageHelper.parseExtensionMap(in.readString()));
        this.setUserExtension(MessageHelper.parseExtensionMap(in.readString()));
    }
}
