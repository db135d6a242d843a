package com.ixtero.android.sdk.uinfo.constant;

/**
 * Profile fields a user can change. The value is the field's key in the SDK's user property set
 * (4 is the avatar, as in IxteRoUserInfoImpl.fromProperties).
 */
public enum UserInfoFieldEnum {

    /**
     * 头像 URL
     */
    AVATAR(4);

    private final int value;

    UserInfoFieldEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
