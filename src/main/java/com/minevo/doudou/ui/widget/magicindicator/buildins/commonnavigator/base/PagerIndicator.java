/*
 * Contract for the navigator's indicator: title positions arrive through onPositionDataProvide,
 * then scroll updates through onPageScrolled, so implementations keep the list and redraw from it,
 * ignoring scrolls until it exists.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base;

import java.util.List;

/**
 * The mark under (or behind) the selected title of CommonNavigator (a View laid over the whole
 * navigator).
 */
public interface PagerIndicator {

    /**
     * Where the titles are, in the navigator's coordinates, once they are laid out.
     */
    void onPositionDataProvide(List<Position> positions);

    /**
     * The pager shows page position shifted by positionOffset (0 to 1) towards the next one.
     */
    void onPageScrolled(int position, float positionOffset);

    /**
     * A title's bounds and the bounds of its text.
     */
    class Position {
        public int left, top, right, bottom;
        /**
         * The content bounds are the text's box inside the title; WRAP_CONTENT mode and the fill
         * pill follow these instead of the outer edges.
         */
        public int contentLeft, contentTop, contentRight, contentBottom;
    }
}
