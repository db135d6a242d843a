/*
 * Plain holder grouping a contact id with a time and a tag; all three fields are public and
 * mutable.
 */
package com.ixtero.android.message;

public final class ContactTimeTag {
    public String contactId;
    public long time;
    public long tag;

    public ContactTimeTag(String contactId, long time, long tag) {
        this.contactId = contactId;
        this.time = time;
        this.tag = tag;
    }
}
