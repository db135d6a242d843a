/*
 * Lists one asset folder, sticker/NAME, as StickerItems in the order the asset manager returns the
 * file names.
 */
package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sticker category: the files of the asset folder sticker/NAME.
 */
public class StickerCategory {

    private final List<StickerItem> stickers = new ArrayList<>();

    public StickerCategory(Context context, String name) {
        try {
            // If the folder cannot be listed, the IOException is swallowed and the category has no
            // stickers.
            for (String file : context.getAssets().list("sticker/" + name)) {
                stickers.add(new StickerItem(name, file));
            }
        } catch (IOException ignored) {
        }
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
