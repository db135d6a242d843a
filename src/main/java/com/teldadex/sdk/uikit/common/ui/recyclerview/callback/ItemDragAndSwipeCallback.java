/*
 * Connects an ItemTouchHelper to a BaseItemDraggableAdapter, asking the adapter which rows can
 * move and passing it each start, step and end of a drag. Movement is vertical dragging only;
 * swiping is turned off.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseItemDraggableAdapter;

/**
 * ItemTouchHelper callback of a BaseItemDraggableAdapter: its data rows move up and down, over
 * other data rows only; no swipe.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter<?, ?> adapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        // Data rows may be dragged up or down with no swipe directions; header, footer and empty
        // rows get 0 and cannot be picked up.
        return adapter.isDraggable(holder) ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Refusing a non-data target keeps the header and footer rows in place.
        if (!adapter.isDraggable(target)) {
            return false;
        }
        adapter.onItemDragMoving(source, target);
        // True tells ItemTouchHelper the adapter has already moved the item.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // The holder is null when the state returns to idle, so only a real drag start is
        // reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            adapter.onItemDragStart(holder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs when the interaction with the row is over, after a drop or a cancel.
        adapter.onItemDragEnd(holder);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }
}
