/*
 * Watches touches through a GestureDetector and, on a single tap, finds the row under the finger,
 * turns its adapter position into a data position and checks whether the tap lands on one of the
 * row's registered child views. The first matching child gets onItemChildClick; otherwise the row
 * gets onItemClick. Taps on header, footer and empty rows are dropped.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * Touch listener for a RecyclerView showing a BaseQuickAdapter: a tap on a data row calls
 * onItemClick, a tap on one of the row's views registered with addOnClickListener calls
 * onItemChildClick instead. Positions are data positions; header and footer rows are skipped.
 */
public abstract class OnItemClickListener<A extends BaseQuickAdapter> implements RecyclerView.OnItemTouchListener {

    /**
     * Created on the first touch event; its tap callback keeps using the RecyclerView seen then.
     */
    private GestureDetector detector;

    public abstract void onItemClick(A adapter, View view, int position);

    public void onItemChildClick(A adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(rv, event);
                    return true;
                }
            });
        }
        detector.onTouchEvent(e);
        // False lets the RecyclerView keep handling scrolls and other touches as usual.
        return false;
    }

    @SuppressWarnings("unchecked")
    private void onTap(RecyclerView rv, MotionEvent e) {
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        A adapter = (A) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        // Example: with a header, adapter position 3 is data position 2.
        int position = holder.getAdapterPosition() - adapter.getHeaderLayoutCount();
        // Header, empty and footer rows fall outside 0 to size - 1 and are ignored.
        if (position < 0 || position >= adapter.getData().size() || !(holder instanceof BaseViewHolder)) {
            return;
        }
        // The event's coordinates are relative to the list, so they are moved to screen
        // coordinates to compare with each child's screen location.
        int[] origin = new int[2];
        rv.getLocationOnScreen(origin);
        float x = origin[0] + e.getX();
        float y = origin[1] + e.getY();
        int[] location = new int[2];
        // The set's iteration order is not fixed, so if registered children overlap, which one
        // wins is not defined.
        for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View child = row.findViewById(id);
            // Views not shown on screen can't be tapped and are skipped.
            if (child == null || !child.isShown()) {
                continue;
            }
            child.getLocationOnScreen(location);
            // Half-open bounds: a child at x 100 with width 40 takes taps from 100 up to but not
            // including 140.
            if (x >= location[0] && x < location[0] + child.getWidth() && y >= location[1] && y < location[1] + child.getHeight()) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        onItemClick(adapter, row, position);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
