/*
 * The member roles Normal, Manager, Owner and Apply carry the codes 0 to 3, and typeOfValue turns
 * a code back into a role.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群成员类型
 *
 */
public enum TeamMemberType {

    Normal(0),
    Manager(1),
    Owner(2),
    Apply(3);

    TeamMemberType(int value) {
        this.value = value;
    }

    private int value;

    public static TeamMemberType typeOfValue(int value) {
        for (TeamMemberType r : values()) {
            if (r.getValue() == value) {
                return r;
            }
        }

        // Out-of-range codes such as 4 or -1 become Normal, so callers cannot tell them apart from
        // a real 0.
        return Normal;
    }

    public final int getValue() {
        return this.value;
    }
}
