/*
 * Works in two passes. getItemOffsets opens a gap of groupHeight above every group start.
 * onDrawOver then draws the callback's header views into those gaps, on top of the items. The
 * Builder sets options on one instance and build returns that same instance, so any option left
 * unset stays 0 or false.
 */
package com.minevo.doudou.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws a header of groupHeight above the first item of each group of a vertical list; a sticky
 * one keeps the header of the group at the top of the list until the next header pushes it up.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The callback is asked for names on every pass, so its answers must stay in step with the
     * adapter data.
     */
    private final GroupHeaderCallback callback;
    private int groupHeight;
    private boolean sticky;
    private int groupBackground;

    private GroupItemDecoration(GroupHeaderCallback callback) {
        this.callback = callback;
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group. Names are compared with TextUtils.equals, so two
        // neighbouring null names count as one group.
        return position == 0 || !TextUtils.equals(callback.getGroupName(position - 1), callback.getGroupName(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no gap.
        outRect.set(0, position != RecyclerView.NO_POSITION && isGroupStart(position) ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skipping an unbound first child also skips the sticky header for that frame.
            if (position == RecyclerView.NO_POSITION) continue;
            // The header sits in the gap reserved above the child.
            int top = child.getTop() - groupHeight;
            // Only the first attached child carries the sticky header. It draws its group's header
            // even when it is not the group's first item.
            if (sticky && i == 0) {
                top = Math.max(parent.getPaddingTop(), top);
                View next = parent.getChildAt(1);
                int nextPosition = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && isGroupStart(nextPosition)) {
                    // This keeps the sticky header's bottom at or above the next group's header.
                    // With groupHeight 40 and the next child's top at 100, the next header spans
                    // 60 to 100, so top can be at most 20.
                    top = Math.min(top, next.getTop() - 2 * groupHeight);
                }
            } else if (!isGroupStart(position)) {
                // Items inside a group draw nothing, because their header comes from the group's
                // first item or from the sticky pass.
                continue;
            }
            drawHeader(canvas, callback.getGroupView(position), left, top, right);
        }
    }

    /**
     * The header view is measured and laid out by hand to the list's inner width and to
     * groupHeight. It is then drawn at (left, top) through a translated canvas, which is restored
     * afterwards. A null view leaves the gap empty.
     */
    private void drawHeader(Canvas canvas, View header, int left, int top, int right) {
        if (header == null) return;
        // This overwrites whatever background the header view had with the configured colour.
        header.setBackgroundColor(groupBackground);
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }

    public static class Builder {
        private final GroupItemDecoration decoration;

        private Builder(GroupHeaderCallback callback) {
            decoration = new GroupItemDecoration(callback);
        }

        public static Builder create(GroupHeaderCallback callback) {
            return new Builder(callback);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            decoration.sticky = sticky;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.groupBackground = color;
            return this;
        }

        public GroupItemDecoration build() {
            return decoration;
        }
    }
}
