package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by a BaseItemDraggableAdapter when a row is picked up, moved over another and dropped.
 * Positions are data positions.
 */
public interface OnItemDragListener {
    void onItemSelected(RecyclerView.ViewHolder holder, int pos);

    void onItemMoved(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemReleased(RecyclerView.ViewHolder holder, int pos);
}
