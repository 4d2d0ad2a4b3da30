/*
 * Draws a divider in the gap that each item's offsets reserve. getItemOffsets pushes the next item
 * away by size pixels, and onDraw fills that same gap underneath the items. The paint colour is
 * resolved once, in the constructor.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A line of size pixels in the colour colorRes after each row of a list (VERTICAL) or after each
 * column (HORIZONTAL).
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation, int size, int colorRes) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayout.VERTICAL is handled as horizontal. The last item
        // gets a gap as well.
        if (orientation == LinearLayout.VERTICAL) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so the dividers follow items as they scroll in and
        // out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayout.VERTICAL) {
                // The rectangle spans the child's width, from its bottom edge down size pixels,
                // which is exactly the gap reserved below it.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
