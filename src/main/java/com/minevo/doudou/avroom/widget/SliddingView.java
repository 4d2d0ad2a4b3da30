/*
 * Horizontal scroll view that reveals an 80dp button on its right and, when released, snaps either
 * fully open or back to the start.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;

/**
 * 松手后滑动到右侧按钮或起点
 */
public class SliddingView extends HorizontalScrollView {
    private boolean init;
    private LinearLayout layout;
    private View rightBtn;
    private int rightBtnWidth;
    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, on the first measure. The only child must be a LinearLayout whose second
        // child is the button. Its width is set after that pass has already measured, so it takes
        // effect from the next layout.
        if (!init) {
            layout = (LinearLayout) getChildAt(0);
            rightBtn = layout.getChildAt(1);
            rightBtnWidth = DensityUtil.dip2px(getContext(),80);
            rightBtn.getLayoutParams().width = rightBtnWidth;
            init = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_UP:
                // For example, at density 2 the button is 160 px, so releasing at scroll 79
                // returns to 0 and releasing at 80 opens it. Returning true skips the scroll
                // view's own release handling, including its fling.
                if (this.getScrollX() >= (rightBtnWidth / 2)) {//超过右侧按钮一半宽度时，显示该按钮，否则隐藏。

                    this.smoothScrollTo(rightBtnWidth, 0);

                } else {
                    this.smoothScrollTo(0, 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
