package com.teldadex.sdk.uikit.contact.core.item;

import java.io.Serializable;

/**
 * Leaves rows out of a contact list or search: filter returns true for a row to leave out.
 * Serializable, since the contact selector's option carries it in an intent.
 */
public interface ContactItemFilter extends Serializable {

    boolean filter(ContactItem item);
}
