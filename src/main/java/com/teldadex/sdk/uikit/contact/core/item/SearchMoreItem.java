package com.teldadex.sdk.uikit.contact.core.item;

/**
 * The "more" row under a group of search results; its type names what more it finds (1 friends, 2
 * teams, 4 chat records, 6 staff).
 */
public class SearchMoreItem extends ContactItem {

    private final int type;

    public SearchMoreItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return 9;
    }
}
