package com.ixtero.android.notification;

/**
 * Kinds of status bar notification the SDK posts: the tag (also the channel name) and the value.
 */
public enum NotificationType {
    MESSAGE(0, "ixtero_message");

    private final int value;
    private final String tag;

    NotificationType(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    public int getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
