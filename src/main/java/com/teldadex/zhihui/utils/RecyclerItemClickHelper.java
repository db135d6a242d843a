/*
 * Turns a single tap anywhere on a RecyclerView into one onClick call with the RecyclerView itself
 * as the view, by feeding the view's touch events to a GestureDetector. It reports no item
 * position, so a caller that needs the tapped row must find it another way.
 */
package com.teldadex.zhihui.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickHelper {
    public static void attachClickListener(RecyclerView recyclerView, View.OnClickListener clickListener) {
        if (recyclerView == null || clickListener == null) {
            return;
        }

        // Every callback returns false, so the touch listener never consumes an event and the
        // RecyclerView keeps its own scrolling and child clicks; onSingleTapUp only fires when the
        // finger lifts without having left the tap region.
        final GestureDetector gesture = new GestureDetector(recyclerView.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(recyclerView);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Replaces any touch listener already set on this view, since a view holds only one
        // OnTouchListener.
        recyclerView.setOnTouchListener((v, event) -> {
            if (v instanceof RecyclerView) {
                return gesture.onTouchEvent(event);
            }
            return false;
        });
    }
}
