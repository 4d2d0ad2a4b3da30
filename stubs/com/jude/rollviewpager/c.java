// Stand-in for RollViewPager (com.jude.rollviewpager): unit helper.
package com.jude.rollviewpager;

import android.content.Context;

public class c {
    /** dp to px. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
