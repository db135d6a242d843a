/*
 * Friend source codes held as bytes, with a lookup from an int code.
 */
package com.ixtero.android.sdk.friend.constant;

public enum FriendSource {
    DEFAULT((byte) 0);

    private byte value;

    FriendSource(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static FriendSource friendSourceOfValue(int value) {
        // The int is narrowed to a byte first, so 256 also matches DEFAULT; unmatched codes return
        // null.
        byte bValue = (byte) value;
        for (FriendSource type : values()) {
            if (type.getValue() == bValue)
                return type;
        }
        return null;
    }
}
