/*
 * Maps integer friend field codes to constants, each paired with the Java class its value holds.
 */
package com.ixtero.android.sdk.friend.constant;

import java.util.Map;

public enum FriendFieldEnum {

    /**
     * Fallback for unmatched codes; its field type is null.
     */
    undefined(-1, null),

    /**
     * 好友备注
     */
    ALIAS(8, String.class),

    EXTENSION(10, Map.class);

    private int value;

    private Class fieldType;

    FriendFieldEnum(int value, Class fieldType) {
        this.value = value;
        this.fieldType = fieldType;
    }

    /**
     * Linear scan; typeOfValue(8) gives ALIAS, typeOfValue(9) gives undefined, never null.
     */
    public static FriendFieldEnum typeOfValue(int value) {
        for (FriendFieldEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return undefined;
    }

    public final Class getFieldType() {
        return fieldType;
    }

    public final int getValue() {
        return this.value;
    }
}
