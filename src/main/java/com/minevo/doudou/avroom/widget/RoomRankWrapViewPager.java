/*
 * ViewPager that takes the height of its tallest child but never less than two thirds of the
 * screen height. It ignores all touch input, so pages change only from code.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class RoomRankWrapViewPager extends ViewPager {

    private Context context;
    private int minHeight;

    public RoomRankWrapViewPager(@NonNull Context context) {
        super(context);
        this.context = context;
        minHeight = getMinHeight();
    }

    public RoomRankWrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minHeight = getMinHeight();
    }

    /**
     * Reads context, so both constructors assign it first. Integer division floors before
     * doubling: 1920 px gives 640 * 2 = 1280, and 1000 px gives 333 * 2 = 666. Without a
     * WindowManager it returns 800 px.
     */
    private int getMinHeight() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels / 3 * 2;
        }
        return 800;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Despite its name this is the height spec. Children are measured without a height
            // limit and then raised to minHeight if shorter. With no
            // children the height is 0.
            int widthMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, widthMS);
            int h = child.getMeasuredHeight();
            if (h < minHeight) {
                h = minHeight;
            }
            if (h > height) {
                height = h;
            }
        }
        // The result is forced as an exact height, overriding the parent's limit. For example,
        // children of 500 and 1500 px with minHeight 1280 give 1500.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returning false here and in onTouchEvent keeps swipes from paging and leaves touches for
     * other views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
