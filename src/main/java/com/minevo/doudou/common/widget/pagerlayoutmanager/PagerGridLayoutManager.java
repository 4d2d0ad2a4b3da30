/*
 * Works out every item's rectangle from its position alone, in one large content plane where page
 * p starts at p times the page width or height. The scroll is kept as a pixel offset into that
 * plane. Each layout or scroll clamps the offset, rebuilds the children from scratch in fill, and
 * tells the listener the page count and the nearest page when they change. PagerGridSnapHelper
 * asks nearestPage, targetPage and distanceToPage where to stop, and the scroller from
 * createScroller stops with a page's start at the screen's start.
 */
package com.minevo.doudou.common.widget.pagerlayoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays items out in pages of rows x columns (item 0 at the top left, filling each row first),
 * one page per screen, the pages side by side (HORIZONTAL) or stacked (VERTICAL). Used with
 * PagerGridSnapHelper so scrolling stops on a page; the listener hears the page count and the
 * page in view.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Offsets in pixels from the start of page 0; only the one along the orientation ever changes,
     * and the other stays 0.
     */
    private int offsetX;
    private int offsetY;
    /**
     * The last values told to the listener; -1 makes the first fill report both.
     */
    private int reportedCount = -1;
    private int reportedPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageIndicatorChanged(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // The reset makes the next fill report count and page to the new listener, even when
        // neither has changed.
        reportedCount = reportedPage = -1;
    }

    int itemsPerPage() {
        return rows * columns;
    }

    private int pageCount() {
        // Rounds up: 7 items at 6 per page give (7 + 5) / 6 = 2 pages, and no items give 0.
        return (getItemCount() + itemsPerPage() - 1) / itemsPerPage();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageSpan() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    private int offset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    /**
     * The page that covers most of the screen.
     */
    int nearestPage() {
        int span = pageSpan();
        // Half a page past a page start rounds up: a span of 360 and an offset of 500 give (500 +
        // 180) / 360 = 1.
        return span <= 0 ? 0 : (offset() + span / 2) / span;
    }

    /**
     * The page a fling at this velocity (along the pages) ends on.
     */
    int targetPage(int velocity) {
        int span = Math.max(pageSpan(), 1);
        // A forward fling goes to the page after the one whose start is at or before the offset, a
        // backward fling to that page, and no velocity to the nearest page. With span 360 and
        // offset 100 this gives 1 forward and 0 backward.
        int page = velocity > 0 ? offset() / span + 1 : velocity < 0 ? offset() / span : nearestPage();
        // Clamped to existing pages; with no items pageCount() - 1 is -1, and the max brings the
        // result back to 0.
        return Math.max(0, Math.min(page, pageCount() - 1));
    }

    /**
     * The scroll that brings the page's start to the screen's start.
     */
    int[] distanceToPage(int page) {
        // A negative value scrolls back; page 1 with span 360 and offset 100 gives 260.
        int distance = page * pageSpan() - offset();
        return orientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped because items may have been removed or the view may have shrunk since the last
        // scroll, which would leave the offset past the last page.
        int max = Math.max(0, (pageCount() - 1) * pageSpan());
        if (orientation == HORIZONTAL) offsetX = Math.min(offsetX, max);
        else offsetY = Math.min(offsetY, max);
        fill(recycler);
    }

    private Rect itemRect(int position) {
        // With 2 rows, 3 columns and a 300 by 200 px page, position 7 is page 1, index 1, in a 100
        // by 100 cell; laid out horizontally, left is 300 + 100 = 400 and top is 0. Pixels left
        // over by the integer division stay empty.
        int page = position / itemsPerPage();
        int index = position % itemsPerPage();
        int width = pageWidth() / columns;
        int height = pageHeight() / rows;
        int left = (orientation == HORIZONTAL ? page * pageWidth() : 0) + index % columns * width;
        int top = (orientation == VERTICAL ? page * pageHeight() : 0) + index / columns * height;
        return new Rect(left, top, left + width, top + height);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All children are scrapped and only those that meet the screen are taken back, so views
        // that scrolled off are left in the scrap list.
        detachAndScrapAttachedViews(recycler);
        // The screen in content coordinates, the same plane that itemRect uses.
        Rect screen = new Rect(offsetX, offsetY, offsetX + pageWidth(), offsetY + pageHeight());
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            if (!Rect.intersects(screen, rect)) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));
            // The offset and the padding shift content coordinates into the child's place inside
            // the view.
            int left = rect.left - offsetX + getPaddingLeft();
            int top = rect.top - offsetY + getPaddingTop();
            layoutDecorated(child, left, top, left + rect.width(), top + rect.height());
        }
        // A copy, because recycling removes holders from the scrap list being walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        // Reports come after layout and only on change, so a scroll within one page calls nothing.
        if (pageListener != null) {
            int count = pageCount();
            int page = nearestPage();
            if (count != reportedCount) pageListener.onPageSizeChanged(reportedCount = count);
            if (page != reportedPage) pageListener.onPageIndicatorChanged(reportedPage = page);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int max = Math.max(0, (pageCount() - 1) * pageSpan());
        // Clamped between the first and the last page start: a max of 720, an offset of 700 and a
        // delta of 50 give 720.
        int target = Math.max(0, Math.min(offset() + delta, max));
        // The return value is what was really scrolled (20 in that case), which tells RecyclerView
        // that an edge was reached.
        int consumed = target - offset();
        if (orientation == HORIZONTAL) offsetX = target;
        else offsetY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the position's page, not to the item itself; the layout that
        // requestLayout triggers then clamps and fills.
        int start = position / itemsPerPage() * pageSpan();
        if (orientation == HORIZONTAL) offsetX = start;
        else offsetY = start;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = createScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * A scroller that stops with the target's page at the screen's start.
     */
    LinearSmoothScroller createScroller(Context context) {
        return new LinearSmoothScroller(context) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Replaces the default alignment of LinearSmoothScroller, so the scroll stops at a
                // page start and not at the target view's edge.
                int[] distance = distanceToPage(getPosition(targetView) / itemsPerPage());
                int time = calculateTimeForDeceleration(Math.max(Math.abs(distance[0]), Math.abs(distance[1])));
                // A zero distance gives no time, and the action is then left unchanged.
                if (time > 0) action.update(distance[0], distance[1], time, mDecelerateInterpolator);
            }
        };
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The sign of the way from the offset to the target's page start: 1 forward, -1 back, 0
        // when already there.
        int direction = Integer.signum(targetPosition / itemsPerPage() * pageSpan() - offset());
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
