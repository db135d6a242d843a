/*
 * Two friend relationship states with integer codes, and a lookup from code to state.
 */
package com.ixtero.android.sdk.friend.constant;

public enum FriendRelationship {
    NOT_FRIEND(0),
    NORMAL_FRIEND(1);

    private int value;

    FriendRelationship(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Unknown codes fall back to NOT_FRIEND, so RelationshipOfValue(5) returns NOT_FRIEND rather
     * than null.
     */
    public static FriendRelationship RelationshipOfValue(int value) {
        for (FriendRelationship type : values()) {
            if (type.getValue() == value)
                return type;
        }
        return NOT_FRIEND;
    }
}
