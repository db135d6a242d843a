// Stand-in for the image picker library's file types (com.ypx.imagepicker, not served by any
// registry reached here): pictures or videos, each with the type its gallery intent asks for.
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE("image/*"), VIDEO("video/*");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(VIDEO);
    }

    public String getType() {
        return type;
    }
}
