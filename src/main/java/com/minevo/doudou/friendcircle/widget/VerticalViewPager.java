/*
 * Subclass of BaseViewPager that only switches it to vertical paging in its constructor.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The friend circle's pager: one voice per page, swiped up and down.
 */
public class VerticalViewPager extends BaseViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVertical(true);
    }
}
