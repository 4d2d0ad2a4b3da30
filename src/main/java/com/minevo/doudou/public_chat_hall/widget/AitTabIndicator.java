/*
 * A TabLayout that takes its tabs from a ViewPager and then sets their titles from an array.
 */
package com.minevo.doudou.public_chat_hall.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The tab strip of the "@ friends" screen: one tab per page, titled by the given titles. */
public class AitTabIndicator extends TabLayout {

    public AitTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager viewPager, String[] titles) {
        // setupWithViewPager builds the tabs, so titles are set after it. Extra titles, or tabs
        // beyond the titles, are left unchanged.
        setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length && i < getTabCount(); i++) {
            getTabAt(i).setText(titles[i]);
        }
    }
}
