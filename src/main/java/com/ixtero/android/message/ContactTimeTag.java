package com.ixtero.android.message;

/**
 * Plain mutable holder pairing a contact id with its time and tag.
 */
public final class ContactTimeTag {
    public String contactId;
    public long time;
    public long tag;

    public ContactTimeTag(String str, long j, long j2) {
        this.contactId = str;
        this.time = j;
        this.tag = j2;
    }
}
