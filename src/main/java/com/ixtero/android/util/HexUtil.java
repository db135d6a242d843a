package com.ixtero.android.util;

/**
 * Lower-case hex text and bytes, two characters per byte.
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * Reads either case: "0aFF" gives {0x0a, (byte) 0xff}.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
