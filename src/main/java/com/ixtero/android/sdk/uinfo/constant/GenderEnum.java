/*
 * Gender codes with lookup from an integer code; any unrecognised code maps to UNKNOWN.
 */
package com.ixtero.android.sdk.uinfo.constant;

/**
 * 性别
 * <p/>
 */
public enum GenderEnum {

    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 男
     */
    MALE(1),

    /**
     * 女
     */
    FEMALE(2);

    private Integer value;

    private GenderEnum(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the three constants, e.g. 2 gives FEMALE, while 5 or -1 fall through to
     * UNKNOWN.
     */
    public static GenderEnum genderOfValue(int value) {
        for (GenderEnum type : values()) {
            // The Integer from getValue is unboxed for the comparison with the int argument.
            if (type.getValue() == value) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public final Integer getValue() {
        return value;
    }
}
