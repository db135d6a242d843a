package com.teldadex.sdk.uikit.contact.core.item;

/**
 * The index letter row heading the contacts that follow it.
 */
public class LetterItem extends ContactItem {

    private final String letter;

    public LetterItem(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
