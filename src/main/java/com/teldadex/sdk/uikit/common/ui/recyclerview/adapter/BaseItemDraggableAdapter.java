package com.teldadex.sdk.uikit.common.ui.recyclerview.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A BaseQuickAdapter whose data rows can be dragged into another order, by a touch on the row's
 * handle view (and by a long press, when enabled), through an ItemTouchHelper with an
 * ItemDragAndSwipeCallback. Header and footer rows stay where they are.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper touchHelper;
    private int handleViewId;
    private boolean longPressDragEnabled;
    private OnItemDragListener dragListener;

    public BaseItemDraggableAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        super(recyclerView, layoutResId, data);
    }

    public void bindDragHandle(ItemTouchHelper touchHelper, int handleViewId, boolean longPressDragEnabled) {
        this.touchHelper = touchHelper;
        this.handleViewId = handleViewId;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setDragListener(OnItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        View handle = touchHelper == null ? null : holder.itemView.findViewById(handleViewId);
        if (handle != null && isDraggable(holder)) {
            handle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }
                return false;
            });
        }
    }

    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /** Whether the holder shows a data row (not the header, footer or empty view). */
    public boolean isDraggable(RecyclerView.ViewHolder holder) {
        int pos = dataPosition(holder);
        return pos >= 0 && pos < mData.size();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemSelected(holder, dataPosition(holder));
        }
    }

    /** Moves the source row's item to the target's place, one step at a time. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        for (int i = from; i != to; i += from < to ? 1 : -1) {
            Collections.swap(mData, i, from < to ? i + 1 : i - 1);
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) {
            dragListener.onItemMoved(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onItemReleased(holder, dataPosition(holder));
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }
}
