/*
 * Vertical mode keeps ViewPager's horizontal paging logic but feeds it touches with x and y
 * swapped. A page transformer then moves each page down instead of across.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that can also page vertically: then swipes go up and down and pages slide in from
 * below.
 */
public class BaseViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean vertical;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Passing null in horizontal mode removes the transformer.
        setPageTransformer(false, vertical ? this::transformPage : null);
    }

    private void transformPage(View page, float position) {
        // Cancels the built-in horizontal shift and moves the page by its height instead: position
        // 1 sits one height below, and -1 one height above.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }

    /** Swaps the axes of a touch so the horizontal pager follows vertical moves. */
    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // Keeps the fraction along each axis. On a 1080 by 1920 view, (100, 480) becomes (270,
        // about 178), and swapping again gives back (100, 480).
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!vertical) return super.onInterceptTouchEvent(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Restores the event, so the caller and child views see the real coordinates. onTouchEvent
        // skips this step because the pager consumes the event.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(vertical ? swapXY(ev) : ev);
    }
}
