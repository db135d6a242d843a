package com.teldadex.sdk.uikit.search.core.query;

/**
 * A search for the given text.
 */
public class TextQuery {

    public final String text;

    public TextQuery(String text) {
        this.text = text;
    }
}
