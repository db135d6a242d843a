/*
 * Builds random strings of a requested length from upper- and lower-case letters and digits, using
 * a shared SecureRandom.
 */
package com.teldadex.zhihui.utils;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, e.g. for new team ids.
 */
public class RandomTextUtil {

    /**
     * 62 characters; nextInt(62) picks each one uniformly.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * A length of 0 returns ""; a negative length makes the StringBuilder constructor throw.
     */
    public static String generate(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
