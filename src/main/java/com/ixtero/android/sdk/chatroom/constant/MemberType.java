package com.ixtero.android.sdk.chatroom.constant;

/**
 * A chat room member's role. GUEST is a visitor who is none of the room's fixed members; in the
 * member properties it is its own flag, the other roles are values of the type tag.
 */
public enum MemberType {
    GUEST(-1),
    NORMAL(0),
    CREATOR(1),
    MANAGER(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as NORMAL.
     */
    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
