package com.teldadex.sdk.uikit.util.text.string;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * String helpers shared by the app and the UI kit.
 */
public class StringUtils {

    /**
     * True when the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when the path is empty or no file is there.
     */
    public static boolean isFileMissing(String path) {
        return isEmpty(path) || !new File(path).exists();
    }

    /**
     * True when the text is null or only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Length in display units: a character outside ASCII counts 2, an ASCII one 1.
     */
    public static int countLength(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /**
     * A mobile number with its middle four digits hidden, e.g. "13800000001" gives "138****0001";
     * a shorter or null text comes back as it is.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * The text without leading and trailing whitespace, full-width spaces included; "" for null.
     */
    public static String trimBlank(String text) {
        return text == null ? "" : text.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
    }

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The query parameters of a URL, decoded; a later duplicate wins.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * A transfer progress from 0 to 1 as a whole percentage, e.g. 0.456 gives "45%".
     */
    public static String formatProgress(float progress) {
        return (int) (progress * 100) + "%";
    }

    /**
     * The items joined with commas; an empty list gives "".
     */
    public static String join(List<String> items) {
        return String.join(",", items);
    }

    /**
     * A unique file name without extension.
     */
    public static String generateFileName() {
        return randomName();
    }

    /**
     * A random 32-digit hex name.
     */
    public static String randomName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * True when the text has at least one character.
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * A personal datum as a page shows it: the first and last characters kept, the ones between
     * hidden ("110101199003071234" gives "1****************4", a two-character name "张*").
     */
    public static String formatForDisplay(String text) {
        if (isEmpty(text) || text.length() < 2) {
            return text == null ? "" : text;
        }
        int last = text.length() > 2 ? text.length() - 1 : text.length();
        return text.charAt(0) + "*".repeat(last - 1) + text.substring(last);
    }
}
