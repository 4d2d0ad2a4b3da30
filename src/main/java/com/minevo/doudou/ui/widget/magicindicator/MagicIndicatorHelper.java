/*
 * Subscribes the indicator to the pager's page-change events, then pushes the current page once.
 * This makes the titles and the indicator match the pager before any scrolling happens.
 */
package com.minevo.doudou.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes a MagicIndicator follow a ViewPager, starting from the pager's current page.
 */
public class MagicIndicatorHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The selection comes first, then a zero-offset scroll, so the navigator marks the current
        // title and places its indicator there. A navigator whose adapter is not yet set still
        // records both values for setAdapter and onLayout.
        indicator.onPageSelected(viewPager.getCurrentItem());
        indicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }
}
