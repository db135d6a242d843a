/*
 * Builds the hex text one byte at a time.
 */
package com.teldadex.sdk.uikit.util;

/**
 * Bytes as lower-case hex text.
 */
public class HexUtil {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte at two digits, e.g. -1 gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
