// Stand-in for RollViewPager (com.jude.rollviewpager): a ViewPager that turns its pages every play delay, with a page-dot hint view along the bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.b.b;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private b hintView;
    private int delay;
    private final int[] hintPadding = new int[4];
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) old.unregisterDataSetObserver(observer);
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        updateHint();
        schedule();
    }

    public void setHintView(b hintView) {
        if (this.hintView != null) removeView(this.hintView);
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, params);
        a(hintPadding[0], hintPadding[1], hintPadding[2], hintPadding[3]);
        updateHint();
    }

    /** Padding around the hint view. */
    public void a(int left, int top, int right, int bottom) {
        hintPadding[0] = left;
        hintPadding[1] = top;
        hintPadding[2] = right;
        hintPadding[3] = bottom;
        if (hintView != null) hintView.setPadding(left, top, right, bottom);
    }

    /** Milliseconds between pages; 0 or less stops the turning. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    /** Length of a page change in ms. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void updateHint() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (hintView == null) return;
        hintView.a(Gravity.CENTER_HORIZONTAL, adapter == null ? 0 : adapter.getCount());
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    private void schedule() {
        removeCallbacks(turn);
        if (delay > 0 && isAttachedToWindow()) postDelayed(turn, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
