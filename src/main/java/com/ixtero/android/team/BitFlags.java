/*
 * Tests bit 0 of a long: 3 gives true, 2 gives false.
 */
package com.ixtero.android.team;

public final class BitFlags {
    public static boolean isLowBitSet(long bits) {
        return (bits & 1) != 0;
    }
}
