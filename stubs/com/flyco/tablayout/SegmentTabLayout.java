// Stand-in for FlycoTabLayout (com.flyco.tablayout): the segmented tab bar; the app only holds it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This stub draws no tabs and reports no selection; FlycoTabLayout's SegmentTabLayout builds its
 * tabs from setTabData.
 */
public class SegmentTabLayout extends LinearLayout {
    public SegmentTabLayout(Context context) {
        super(context);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
