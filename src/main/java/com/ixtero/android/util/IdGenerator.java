package com.ixtero.android.util;

import java.util.UUID;

public final class IdGenerator {

    /**
     * A new random id, e.g. "3f2b8c1e-...".
     */
    public static String nextId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The extension without its dot: "a/b.png" gives "png". A name without a dot in its last
     * path segment gives "".
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot == -1 || dot < name.lastIndexOf('/')) {
            return "";
        }
        return name.substring(dot + 1);
    }
}
