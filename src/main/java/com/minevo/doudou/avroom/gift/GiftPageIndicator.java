/*
 * Builds a row of page dots in code. initIndicator replaces all dots and remembers the two
 * backgrounds, and setSelectedPage then repaints the dots, so initIndicator must be called first.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** The page dots under the gift grid: one dot per page, the current one drawn selected. */
public class GiftPageIndicator extends LinearLayout {
    private int normalRes;
    private int selectedRes;

    public GiftPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int pageCount, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        removeAllViews();
        // Dots are 6dp with half that as margin on each side; at density 2.0 that gives 12 px dots
        // with 12 px between neighbours.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        setSelectedPage(0);
    }

    /**
     * A page outside 0 to count-1 leaves every dot with the normal background.
     */
    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == page ? selectedRes : normalRes);
        }
    }
}
