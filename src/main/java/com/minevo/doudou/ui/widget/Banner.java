/*
 * Extends the rolling banner so its swipes are not taken over by scrolling parents or
 * pull-to-refresh. On every touch event it disables the attached SwipeRefreshLayout and asks the
 * parent not to intercept; on moves it sums the absolute horizontal and vertical travel and
 * returns interception to the parent when the gesture is mostly vertical or began near the left
 * edge. Up or cancel re-enables refresh, and every event still goes to RollPagerView.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

public class Banner extends RollPagerView {
    // touching，是否正在触摸，dy，竖直方向移动距离总和， dx，水平方向移动距离总和，downX，初次触摸，x坐标的记录
    private boolean touching;
    /**
     * lastX/lastY hold the previous move point; sumDx and sumDy add absolute steps, so they
     * measure path length, not net displacement.
     */
    private float lastY, lastX, downX, sumDy, sumDx;
    private SwipeRefreshLayout swipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touching = true;
        if(swipeRefreshLayout != null) {
            // Refresh stays off for the whole gesture and is turned back on only in the up or
            // cancel branch, whatever its state was before.
            swipeRefreshLayout.setEnabled(false);
        }
        //不允许操作父类的touch
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sumDx = sumDy = 0;//首次触摸，让sum都置0
                downX = lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - lastX;
                // Absolute steps accumulate, so moving right 30 then left 30 gives sumDx 60, not
                // 0.
                sumDx += dx > 0 ? dx : -dx;
                float dy = y - lastY;
                sumDy += dy > 0 ? dy : -dy;

                lastX = x;
                lastY = y;
                // Example: a touch starting at x=50 returns the gesture to the parent whatever the
                // direction; starting at x=300 with sumDx 40 and sumDy 60 also returns it, while
                // sumDx 80 and sumDy 20 keeps it in the banner.
                if (downX < 100 || sumDx < sumDy){
                    //竖直方向距离大于水平方向
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (sumDy > 100) {
                    if (sumDx < 100) {
                    } else {
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel shares the up branch, so refresh is restored even when the parent takes
                // the gesture away.
                touching = false;
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
