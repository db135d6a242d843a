/*
 * Maps the member kinds User, Group and Department to the integer codes 0, 1 and 2, and back
 * again.
 */
package com.ixtero.android.sdk.team.constant;

public enum MemberKindType {
    User(0),
    Group(1),
    Department(2);
    private int value;

    MemberKindType(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(); an unknown code such as 5 falls back to User rather than
     * returning null or throwing.
     */
    public static MemberKindType typeOfValue(int value) {
        for (MemberKindType m : values()) {
            if (m.getValue() == value) {
                return m;
            }
        }
        return User;
    }

    public final int getValue() {
        return this.value;
    }
}
