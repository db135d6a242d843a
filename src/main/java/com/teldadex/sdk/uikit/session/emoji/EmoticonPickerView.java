/*
 * Builds the emoji and sticker panel on demand. setWithSticker must be called before show, which
 * clears the panel, rebuilds the emoji grid and, when stickers are on, appends sticker grids read
 * from the assets. Every pick goes to the listener given to show: an emoji tap passes its code or
 * "/DEL", and a sticker tap passes its category and file name.
 */
package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji panel under the chat input: a grid of the emoji codes and a delete key, followed, when
 * stickers are on, by a grid per sticker category found in the assets.
 */
public class EmoticonPickerView extends LinearLayout {

    /**
     * The key value for the delete cell; the cell itself is labelled "删除".
     */
    private static final String DELETE = "/DEL";
    private boolean withSticker;
    private EmoticonSelectListener listener;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    public void show(EmoticonSelectListener listener) {
        this.listener = listener;
        // Clearing first makes a second show rebuild the panel instead of stacking a second set of
        // grids.
        removeAllViews();
        List<String> keys = new ArrayList<>(Arrays.asList(EmojiProvider.CODES));
        // 16 codes plus the delete key make 17 cells, so the 7-column grid has rows of 7, 7 and 3,
        // with delete last.
        keys.add(DELETE);
        GridView emojiGrid = newGrid(7);
        emojiGrid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setText(DELETE.equals(keys.get(position)) ? "删除" : keys.get(position));
                return view;
            }
        });
        // The listener field is read at tap time, so the listener from the latest show receives
        // the pick.
        emojiGrid.setOnItemClickListener((parent, view, position, id) -> this.listener.insertEmoticon(keys.get(position)));
        addView(emojiGrid);
        if (withSticker) {
            addStickerGrids();
        }
    }

    private void addStickerGrids() {
        String[] categories;
        try {
            categories = getContext().getAssets().list("sticker");
        } catch (IOException e) {
            // If the sticker folder cannot be listed, the panel keeps only the emoji grid.
            return;
        }
        for (String name : categories) {
            StickerCategory category = new StickerCategory(getContext(), name);
            // One 4-column grid is added per block of 8 stickers, each given its start offset. For
            // example, 20 stickers give grids at offsets 0, 8 and 16, and an empty category adds
            // none.
            for (int offset = 0; offset < category.getStickers().size(); offset += 8) {
                GridView grid = newGrid(4);
                grid.setAdapter(new StickerGridAdapter(getContext(), category, offset));
                grid.setOnItemClickListener((parent, view, position, id) -> {
                    StickerItem item = (StickerItem) parent.getItemAtPosition(position);
                    listener.onStickerSelected(item.getCategory(), item.getName());
                });
                addView(grid);
            }
        }
    }

    private GridView newGrid(int columns) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        return grid;
    }
}
