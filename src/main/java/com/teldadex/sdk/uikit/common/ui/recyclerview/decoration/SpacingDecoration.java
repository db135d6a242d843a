package com.teldadex.sdk.uikit.common.ui.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.util.ScreenUtil;

/**
 * Space around the rows of a vertical list, in dp: horizontal on both sides of each row, vertical
 * between rows, and above the first and below the last row too when includeEdge is set.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int h = ScreenUtil.dip2px(parent.getContext(), horizontal);
        int v = ScreenUtil.dip2px(parent.getContext(), vertical);
        int position = parent.getChildAdapterPosition(view);
        outRect.set(h, position > 0 || includeEdge ? v : 0, h, includeEdge && position == state.getItemCount() - 1 ? v : 0);
    }
}
