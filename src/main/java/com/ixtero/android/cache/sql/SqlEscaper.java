package com.ixtero.android.cache.sql;

import android.text.TextUtils;

/**
 * Makes text safe to place inside a single-quoted SQL literal.
 */
public final class SqlEscaper {

    /**
     * Doubles every single quote: "it's" gives "it''s". Null and empty text give "".
     */
    public static String escape(String value) {
        return TextUtils.isEmpty(value) ? "" : value.replace("'", "''");
    }

    /**
     * A quoted substring pattern for LIKE: "ab" gives '%ab%'.
     */
    public static String toLikeClause(String keyword) {
        return "'%" + escape(keyword) + "%'";
    }
}
