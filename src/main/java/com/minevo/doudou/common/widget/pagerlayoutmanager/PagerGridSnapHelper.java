/*
 * Gives SnapHelper page-based answers by asking the PagerGridLayoutManager it casts the layout
 * manager to. The snap view is an attached view on the nearest page, the distance is to that
 * view's page start, and flings go to targetPage. Any other layout manager fails the casts.
 */
package com.minevo.doudou.common.widget.pagerlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Makes a list laid out by PagerGridLayoutManager stop on whole pages: a fling moves one page,
 * a drag settles on the page that covers most of the screen.
 */
public class PagerGridSnapHelper extends SnapHelper {
    /**
     * Kept because createScroller receives only the layout manager, and the scroller needs a
     * context.
     */
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.distanceToPage(manager.getPosition(targetView) / manager.itemsPerPage());
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.nearestPage();
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            // Any child on the nearest page will do, because the distance depends only on its
            // page; null means no snap.
            if (manager.getPosition(child) / manager.itemsPerPage() == page) return child;
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // Only the velocity along the pages counts, and the result is the first position of the
        // target page.
        return manager.targetPage(manager.canScrollHorizontally() ? velocityX : velocityY) * manager.itemsPerPage();
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return ((PagerGridLayoutManager) layoutManager).createScroller(recyclerView.getContext());
    }
}
