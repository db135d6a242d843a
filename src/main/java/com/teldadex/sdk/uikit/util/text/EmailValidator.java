package com.teldadex.sdk.uikit.util.text;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: local part, "@", dotted domain.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
