/*
 * Reports taps and long presses on any RecyclerView's rows through a GestureDetector, finding the
 * row under the touch and passing its adapter position, header rows included. The detector is
 * built on the first event and rebuilt when events come from another RecyclerView, since its
 * callbacks capture the list. The child-click callbacks must be implemented but are never called
 * from here.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener for a RecyclerView of any adapter: a tap on a row calls onItemClick, a long press
 * onItemLongClick, with the row's adapter position. (No row here registers child views, so the
 * child callbacks are the subclass's to use.)
 */
public abstract class SimpleClickListener<A extends RecyclerView.Adapter<?>> implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;
    /**
     * The RecyclerView the current detector was built for.
     */
    private RecyclerView list;

    public abstract void onItemClick(A adapter, View view, int position);

    public abstract void onItemLongClick(A adapter, View view, int position);

    public abstract void onItemChildClick(A adapter, View view, int position);

    public abstract void onItemChildLongClick(A adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The gesture callbacks capture rv, so a listener moved to another list needs a fresh
        // detector to look up that list's rows.
        if (detector == null || list != rv) {
            list = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View row = rv.findChildViewUnder(event.getX(), event.getY());
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed, so the tap is ignored.
                    if (row != null && rv.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                        onItemClick(adapter(rv), row, rv.getChildAdapterPosition(row));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View row = rv.findChildViewUnder(event.getX(), event.getY());
                    if (row != null && rv.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                        onItemLongClick(adapter(rv), row, rv.getChildAdapterPosition(row));
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        // False keeps the RecyclerView handling scrolling and its other touches.
        return false;
    }

    @SuppressWarnings("unchecked")
    private A adapter(RecyclerView rv) {
        // Unchecked cast; A must match the adapter actually set on the list.
        return (A) rv.getAdapter();
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
