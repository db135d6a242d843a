package com.teldadex.sdk.uikit.common.ui.liv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/**
 * Joins a LetterIndexView to a list: the touched letter shows large over the list, which scrolls to
 * that letter's label row.
 */
public class LivIndex {
    private final ListView list;
    private final LetterIndexView indexView;
    private final TextView hitLetter;
    private final ImageView hitBackground;
    private final Map<String, Integer> positions;

    /** positions: a letter's label row in the list's adapter. */
    public LivIndex(ListView list, LetterIndexView indexView, TextView hitLetter, ImageView hitBackground,
                    Map<String, Integer> positions) {
        this.list = list;
        this.indexView = indexView;
        this.hitLetter = hitLetter;
        this.hitBackground = hitBackground;
        this.positions = positions;
    }

    public void show() {
        indexView.setVisibility(View.VISIBLE);
        indexView.setOnTouchingLetterChangedListener(letter -> {
            int shown = letter == null ? View.INVISIBLE : View.VISIBLE;
            hitLetter.setVisibility(shown);
            hitBackground.setVisibility(shown);
            if (letter != null) {
                hitLetter.setText(letter);
                Integer at = positions.get(letter);
                if (at != null) {
                    list.setSelection(at + list.getHeaderViewsCount());
                }
            }
        });
    }
}
