/*
 * Pairs Manager with code 0 and All with code 1, and converts a stored code back to its constant.
 */
package com.ixtero.android.sdk.team.constant;

public enum TeamExtensionUpdateModeEnum {
    Manager(0),
    All(1);

    private int value;

    TeamExtensionUpdateModeEnum(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order; any code other than 0 or 1 yields Manager.
     */
    public static TeamExtensionUpdateModeEnum typeOfValue(int value) {
        for (TeamExtensionUpdateModeEnum teume : values()) {
            if (teume.getValue() == value) {
                return teume;
            }
        }
        return Manager;
    }

    public final int getValue() {
        return value;
    }
}
