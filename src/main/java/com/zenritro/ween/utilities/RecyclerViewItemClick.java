/*
 * Turns touches on a RecyclerView into row taps. Every event the list receives first passes
 * through onInterceptTouchEvent, which feeds it to a GestureDetector. When the detector reports a
 * single tap over a row, the listener is called.
 */
package com.zenritro.ween.utilities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row with the row's view and adapter position.
 */
public class RecyclerViewItemClick implements RecyclerView.OnItemTouchListener {

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    onItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerViewItemClick(Context context, onItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp returns true, so the detector answers true just for the up event of a
        // tap, never for scrolls or long presses.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never takes over the gesture, so the list still scrolls and rows still
        // receive their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
