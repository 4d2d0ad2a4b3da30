/*
 * Holds at most one CommonNavigator as its only child and forwards the three pager callbacks to
 * it. Until a navigator is set, the callbacks do nothing.
 */
package com.minevo.doudou.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The place of a tab bar (its navigator) in a layout; MagicIndicatorHelper feeds it the pager's
 * scrolling.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removes any earlier navigator, so only the new one is shown and receives callbacks.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Calls made before setNavigator are dropped, not stored.
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) navigator.onPageScrollStateChanged(state);
    }
}
