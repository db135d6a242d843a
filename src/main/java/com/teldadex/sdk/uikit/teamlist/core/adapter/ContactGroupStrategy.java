package com.teldadex.sdk.uikit.teamlist.core.adapter;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

import java.util.HashMap;
import java.util.Map;

/**
 * How a ContactDataAdapter groups its rows: the groups, each with its order and the title of its
 * label row, and the group a row belongs to.
 */
public abstract class ContactGroupStrategy {

    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    // the order of the letter groups, or -1 for none
    private int letterOrder = -1;

    protected void add(String group, int order, String title) {
        orders.put(group, order);
        titles.put(group, title);
    }

    /**
     * Rows in no named group go under the initial of their name (a letter group titled by it), at
     * this order.
     */
    protected void addLetterGroups(int order) {
        letterOrder = order;
    }

    public int getLetterOrder() {
        return letterOrder;
    }

    /**
     * The group of the row, or null for a row in no group (not shown).
     */
    public abstract String belongs(ContactItem item);

    public int getOrder(String group) {
        Integer order = orders.get(group);
        return order != null ? order : letterOrder >= 0 ? letterOrder : Integer.MAX_VALUE;
    }

    public String getTitle(String group) {
        String title = titles.get(group);
        return title == null ? group : title;
    }
}
