/*
 * Collects the rows a load task keeps, in the order they were added; getItems returns the list
 * itself, so changes made through it show in later getItem calls.
 */
package com.teldadex.sdk.uikit.search.core.task;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a ContactLoadTask found, in order.
 */
public class ContactLoadResult {

    private final List<ContactItem> items = new ArrayList<>();

    public void add(ContactItem item) {
        items.add(item);
    }

    public ContactItem getItem(int position) {
        return items.get(position);
    }

    public List<ContactItem> getItems() {
        return items;
    }
}
