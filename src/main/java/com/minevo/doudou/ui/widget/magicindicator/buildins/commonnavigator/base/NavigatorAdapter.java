/*
 * Abstract supplier that the navigator queries for the page count, a title view per index and one
 * indicator, each built with the given Context.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * Gives CommonNavigator its titles and its indicator.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
