/*
 * Builds its view tree in setAdapter: a content frame, either placed directly or inside a
 * HorizontalScrollView, holding an indicator layer beneath a row of title views. onLayout measures
 * each title into a Position and hands the list to the indicator. The three pager callbacks drive
 * the titles' enter, leave and selection states. The last scroll and selection are stored, so
 * calls made before setAdapter or before layout take effect once the titles exist and are
 * measured.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles (from the adapter) with an indicator behind them, following a pager
 * through MagicIndicator. In adjust mode the titles share the width equally, otherwise the row
 * scrolls to keep the selected title in view. Set the options before setAdapter.
 */
public class CommonNavigator extends FrameLayout {
    /**
     * There is one entry per title, rebuilt on every layout. The indicator is handed this same
     * list each time.
     */
    private final List<PagerIndicator.Position> positions = new ArrayList<>();
    private NavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean skimOver;
    private int leftPadding;
    private int rightPadding;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private PagerIndicator indicator;
    /**
     * selected, target and previous use -1 for none. target is the page the pager is settling
     * toward, and previous is the page selected before it.
     */
    private int selected = -1;
    private int target = -1;
    private int previous = -1;
    /**
     * Set when the selected title had no width yet, so centring it waits for onLayout.
     */
    private boolean scrollPending;
    private int scrollState;
    /**
     * These are the last values from onPageScrolled, replayed to the indicator after each layout.
     */
    private int scrolledPosition;
    private float scrolledOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        // Replaces any earlier tree, so calling setAdapter again rebuilds the titles and indicator
        // from the new adapter.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Fill-viewport stretches the row to at least the visible width when the titles are
            // narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator layer is added before the titles, so it is drawn underneath them.
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's title objects must be Views and also PagerTitleViews, because title()
            // casts them back.
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode every title has width 0 and weight 1, so the row's width is split
            // equally.
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            View view = (View) indicator;
            // Keeps the indicator view's existing layout params when they are FrameLayout params;
            // otherwise the view fills the container.
            if (view.getLayoutParams() instanceof LayoutParams) indicatorContainer.addView(view);
            else indicatorContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Replays a selection received before the adapter existed.
        if (selected >= 0) onPageSelected(selected);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * False keeps the titles between the old and the new page still while the pager jumps
     * across them.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    private PagerTitleView title(int index) {
        return (PagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PagerIndicator.Position p = new PagerIndicator.Position();
            // Offsets are relative to the content frame, which scrolls with the row, so they match
            // where the indicator layer draws.
            p.left = titleContainer.getLeft() + view.getLeft();
            p.right = titleContainer.getLeft() + view.getRight();
            p.top = view.getTop();
            p.bottom = view.getBottom();
            // For a TextView the content box is the text width and one line height. Other views
            // use their size minus padding.
            int textWidth = view instanceof TextView ? (int) ((TextView) view).getPaint().measureText(((TextView) view).getText().toString())
                    : view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int textHeight = view instanceof TextView ? ((TextView) view).getLineHeight()
                    : view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            // The content box is centred in the title. A title spanning 100 to 200 with text 60
            // wide gives contentLeft 120 and contentRight 180.
            p.contentLeft = (p.left + p.right - textWidth) / 2;
            p.contentRight = p.contentLeft + textWidth;
            p.contentTop = (p.top + p.bottom - textHeight) / 2;
            p.contentBottom = p.contentTop + textHeight;
            positions.add(p);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Redraws the indicator at the last scroll state, using the fresh positions.
            indicator.onPageScrolled(scrolledPosition, scrolledOffset);
        }
        if (scrollPending && scrollView != null && selected >= 0 && selected < titleContainer.getChildCount()) {
            scrollPending = false;
            View view = titleContainer.getChildAt(selected);
            // Centres the title in the scroll view. With the title's left at 300, width 100 and a
            // scroll view 400 wide, the scroll x is 300 + 50 - 200 = 150.
            scrollView.scrollTo(view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before the early return so the indicator can catch up after layout.
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        if (titleContainer == null) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
        int count = titleContainer.getChildCount();
        // With skim-over off, only the target and previous titles are updated while the pager
        // settles toward a target. A jump from page 0 to page 4 therefore leaves titles 1 to 3
        // untouched.
        boolean skip = !skimOver && scrollState == ViewPager.SCROLL_STATE_SETTLING && target >= 0;
        // For example, with position 2 and offset 0.3, title 2 leaves by 0.3, title 3 enters by
        // 0.3, and every other title leaves by 1.
        for (int i = 0; i < count; i++) {
            if (skip && i != target && i != previous) continue;
            // Title position leaves as the next one enters; the others stay fully left.
            if (i == position + 1) title(i).onEnter(i, count, positionOffset, true);
            else title(i).onLeave(i, count, i == position ? positionOffset : 1f, true);
        }
    }

    public void onPageSelected(int position) {
        // previous and target are set even when there are no titles, so the skip logic in
        // onPageScrolled knows both pages.
        previous = selected;
        target = position;
        // Without titles, or for a position past the last one, only the selection is recorded;
        // setAdapter replays it later.
        if (titleContainer == null || position >= titleContainer.getChildCount()) {
            selected = position;
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) title(i).onSelected(i, count);
            else title(i).onDeselected(i, count);
        }
        selected = position;
        if (scrollView != null) {
            View view = titleContainer.getChildAt(position);
            // A width of 0 means the title has not been laid out, so the position used here is not
            // final and onLayout repeats the centring.
            scrollPending = view.getWidth() == 0;
            scrollView.smoothScrollTo(view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Once the pager is idle the settle has ended, so every title is updated again on the next
        // scroll.
        if (state == ViewPager.SCROLL_STATE_IDLE) target = -1;
    }
}
