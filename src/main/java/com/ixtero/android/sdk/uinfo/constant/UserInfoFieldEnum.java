package com.ixtero.android.sdk.uinfo.constant;

/**
 * Profile fields a user can change. The value is the field's key in the SDK's user property set
 * (4 is the avatar, as in IxteRoUserInfoImpl.fromProperties).
 */
public enum UserInfoFieldEnum {

    /**
     * 昵称
     */
    NAME(3),

    /**
     * 头像 URL
     */
    AVATAR(4),

    /**
     * 签名
     */
    SIGNATURE(5),

    /**
     * 性别，{@link GenderEnum} 的值
     */
    GENDER(6);

    private final int value;

    UserInfoFieldEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
