/*
 * Ways to add a friend, stored as byte codes 1 and 2, with a reverse lookup from byte.
 */
package com.ixtero.android.sdk.friend.constant;

/**
 * 加好友方式
 *
 */
public enum VerifyType {
    DIRECT_ADD((byte) 1),
    VERIFY_REQUEST((byte) 2);

    private byte value;

    VerifyType(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return this.value;
    }

    /**
     * Any byte other than 1 or 2 yields null, so callers must check the result before use.
     */
    public static VerifyType verifyTypeOfValue(byte value) {
        for (VerifyType type : values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
