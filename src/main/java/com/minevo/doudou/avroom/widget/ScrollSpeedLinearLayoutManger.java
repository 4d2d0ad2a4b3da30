/*
 * LinearLayoutManager whose smooth scrolls reuse one LinearSmoothScroller. A scroll that is still
 * running is finished by jumping to its target before the next one starts.
 */
package com.minevo.doudou.avroom.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private LinearSmoothScroller smoothScroller;

    /** last position for smoothScrollTo */
    private int lastPosition;

    /**
     * Passes a null Context to LinearLayoutManager. The scroller instead takes its context from
     * the RecyclerView.
     */
    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        // For example, asking for 10 while a scroll to 5 is running jumps straight to 5, then
        // smoothly scrolls to 10.
        if (smoothScroller.isRunning() && lastPosition != -1) {
            this.scrollToPosition(lastPosition);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        lastPosition = position;
    }

}
