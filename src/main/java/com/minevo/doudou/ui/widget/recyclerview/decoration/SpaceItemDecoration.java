/*
 * Item decoration that gives every item fixed pixel offsets, with the list's final item optionally
 * losing its bottom space.
 */
package com.minevo.doudou.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around each item of a list: horizontal pixels on both sides, top above and bottom below;
 * the last item gets no bottom space unless lastToo.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int top;
    private final int bottom;
    private final boolean lastToo;

    public SpaceItemDecoration(int horizontal, int top, int bottom, boolean lastToo) {
        this.horizontal = horizontal;
        this.top = top;
        this.bottom = bottom;
        this.lastToo = lastToo;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item is judged against the item count of the current layout pass; with 5 items,
        // only position 4 matches.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        // The values are raw pixels; no dp conversion happens here.
        outRect.set(horizontal, top, horizontal, last && !lastToo ? 0 : bottom);
    }
}
