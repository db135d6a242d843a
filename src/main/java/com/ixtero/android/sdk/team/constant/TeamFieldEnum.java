/*
 * Lists the team fields that can be set, each with its numeric tag, its key name and the Java type
 * its value must have.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群资料字段。value 为群属性标签号（与 TeamImpl.fromProps 读取的标签一致），name 为按名称传递时的键。
 */
public enum TeamFieldEnum {
    /**
     * fieldType tells a caller what to put in a Serializable value map: Name needs a String,
     * MaxMemberCount an Integer and VerifyType a VerifyTypeEnum constant. The tags are not
     * contiguous (3, 6, 14 … 100), so use getValue and not the ordinal.
     */
    Name(3, "name", String.class),
    MaxMemberCount(6, "memberLimit", Integer.class),
    Introduce(14, "introduce", String.class),
    Announcement(15, "announcement", String.class),
    VerifyType(16, "verifyType", VerifyTypeEnum.class),
    Extension(18, "extension", String.class),
    BeInviteMode(21, "beInviteMode", TeamBeInviteModeEnum.class),
    InviteMode(22, "inviteMode", TeamInviteModeEnum.class),
    TeamUpdateMode(23, "updateMode", TeamUpdateModeEnum.class),
    TeamExtensionUpdateMode(24, "extensionUpdateMode", TeamExtensionUpdateModeEnum.class),
    AllMute(100, "allMute", TeamAllMuteModeEnum.class);

    private int value;
    private String name;
    private Class<?> fieldType;

    TeamFieldEnum(int value, String name, Class<?> fieldType) {
        this.value = value;
        this.name = name;
        this.fieldType = fieldType;
    }

    public final int getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }

    public final Class<?> getFieldType() {
        return fieldType;
    }
}
