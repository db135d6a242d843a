package com.teldadex.sdk.uikit.session.emoji;

/**
 * One sticker: its category and its file name in that category's asset folder.
 */
public class StickerItem {

    private final String category;
    private final String name;

    public StickerItem(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
