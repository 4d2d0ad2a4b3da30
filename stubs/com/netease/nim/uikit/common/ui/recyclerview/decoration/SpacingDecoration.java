// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.ui.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps between the cells of a grid (a plain list counts as one column). */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal, vertical;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spans;
        if (includeEdge) {
            out.left = horizontal - column * horizontal / spans;
            out.right = (column + 1) * horizontal / spans;
            if (position < spans) out.top = vertical;
            out.bottom = vertical;
        } else {
            out.left = column * horizontal / spans;
            out.right = horizontal - (column + 1) * horizontal / spans;
            if (position >= spans) out.top = vertical;
        }
    }
}
