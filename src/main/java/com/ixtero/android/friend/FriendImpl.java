/*
 * Holds one friend record and builds it in one of three ways: from a sparse property record read
 * by integer tags 4 to 12, from a user protobuf, or from an account alone. The extension is kept
 * twice, as the raw JSON string and as the map parsed from it, and setExtension is the only method
 * that updates both. The relationship and source are stored as a plain Integer and Byte and turned
 * into their enums only when read.
 */
package com.ixtero.android.friend;

import android.text.TextUtils;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.friend.constant.FriendRelationship;
import com.ixtero.android.sdk.friend.constant.FriendSource;
import com.ixtero.android.sdk.friend.model.Friend;

import java.util.Map;

public final class FriendImpl implements Friend {
    private String account;
    private String alias;
    private Integer beflag;
    private Long bits;
    private Long createtime;
    private Map<String, Object> extension;
    private String extensionJson;
    private Integer flag;
    private Byte source;
    private Long updatetime;

    /**
     * Each field comes from a fixed tag, so changing a tag here changes which stored column fills
     * that field.
     */
    public static final FriendImpl createFrom(SparsePropertyData sparsePropertyData) {
        FriendImpl friendImpl = new FriendImpl();
        friendImpl.account = sparsePropertyData.getString(4);
        friendImpl.flag = sparsePropertyData.getInt(5);
        friendImpl.beflag = sparsePropertyData.getInt(6);
        // The int is narrowed to a byte, so values outside -128..127 wrap; for example 300 becomes
        // 44.
        friendImpl.source = Byte.valueOf((byte) sparsePropertyData.getInt(7));
        friendImpl.alias = sparsePropertyData.getString(8);
        friendImpl.bits = sparsePropertyData.getLong(9);
        // This goes through setExtension so that extensionJson and the parsed extension map start
        // in step.
        friendImpl.setExtension(sparsePropertyData.getString(10));
        friendImpl.createtime = sparsePropertyData.getLong(11);
        friendImpl.updatetime = sparsePropertyData.getLong(12);
        return friendImpl;
    }

    /**
     * Builds a friend from a user profile: flag is always the normal-friend value, source is 0,
     * createtime is 0, and the extension is set from an empty string.
     */
    public static final FriendImpl createFromProto(UserProto.User user) {
        FriendImpl friendImpl = new FriendImpl();
        friendImpl.account = user.getUsername();
        friendImpl.flag = Integer.valueOf(FriendRelationship.NORMAL_FRIEND.getValue());
        friendImpl.beflag = Integer.valueOf(user.getSex());
        friendImpl.source = Byte.valueOf((byte) 0);
        friendImpl.alias = user.getName();
        friendImpl.bits = Long.valueOf(user.getPriority());
        friendImpl.setExtension("");
        friendImpl.createtime = Long.valueOf(0);
        // An empty or null "up" string becomes 0; any other text is parsed by Long.valueOf, so a
        // non-numeric value throws NumberFormatException.
        friendImpl.updatetime = Long.valueOf(TextUtils.isEmpty(user.getUp()) ? "0" : user.getUp());
        return friendImpl;
    }

    /**
     * Only account, flag, beflag and source are set; alias, bits, the times and both extension
     * fields stay null.
     */
    public static final FriendImpl newInstance(String account) {
        FriendImpl friendImpl = new FriendImpl();
        friendImpl.account = account;
        friendImpl.flag = Integer.valueOf(1);
        friendImpl.beflag = Integer.valueOf(1);
        friendImpl.source = Byte.valueOf((byte) 0);
        return friendImpl;
    }

    @Override
    public final String getAccount() {
        return this.account;
    }

    @Override
    public final String getAlias() {
        return this.alias;
    }

    public final Integer getBeflag() {
        return this.beflag;
    }

    public final Long getBits() {
        return this.bits;
    }

    public final Long getCreatetime() {
        return this.createtime;
    }

    @Override
    public final Map<String, Object> getExtension() {
        return this.extension;
    }

    public final String getExtensionJson() {
        return this.extensionJson;
    }

    public final FriendRelationship getFriendRelationship() {
        // The stored flag is turned into the enum on each call; setFlag(Integer) changes what this
        // returns.
        return FriendRelationship.RelationshipOfValue(this.flag);
    }

    public final FriendSource getFriendSource() {
        // Unboxes source, so it must be non-null; all three factories set it, but setSource(null)
        // would make this throw.
        return FriendSource.friendSourceOfValue(this.source.byteValue());
    }

    public final Long getUpdatetime() {
        return this.updatetime;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final void setBeflag(Integer beflag) {
        this.beflag = beflag;
    }

    public final void setBits(Long bits) {
        this.bits = bits;
    }

    public final void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    /**
     * Stores the raw string and its parsed map together; setting either field any other way would
     * let them drift apart.
     */
    public final void setExtension(String extensionJson) {
        this.extensionJson = extensionJson;
        this.extension = MessageHelper.parseExtensionMap(extensionJson);
    }

    public final void setFlag(Integer flag) {
        this.flag = flag;
    }

    public final void setSource(Byte source) {
        this.source = source;
    }

    public final void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Takes no argument and changes nothing: it returns the current flag, like a getter.
     */
    public final Integer setFlag() {
        return this.flag;
    }
}
