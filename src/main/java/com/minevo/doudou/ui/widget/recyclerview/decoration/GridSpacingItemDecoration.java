/*
 * Splits each column gap between the two neighbouring cells so that every cell loses the same
 * width.
 */
package com.minevo.doudou.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevo.xchat_android_library.utils.ScreenUtils;

/**
 * Equal gaps of spacingDp between the cells of a grid of spanCount columns (none at the edges).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        this.spacing = ScreenUtils.dip2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each item is taken to fill exactly one column, as the position modulo spanCount shows.
        int column = position % spanCount;
        // With span 3 and spacing 30, the columns get left/right 0/20, 10/10 and 20/0, so each gap
        // is 30 and each cell loses 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get space above.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
