/*
 * Callbacks that drive one title: onLeave and onEnter carry a 0 to 1 percent during a scroll, and
 * onSelected and onDeselected fire once a page is chosen, each with the index and total count.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * A tab title of CommonNavigator (a View). While the pager scrolls from page i to i + 1, title i
 * leaves and title i + 1 enters by the same percent; selection is reported once a page is chosen.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
