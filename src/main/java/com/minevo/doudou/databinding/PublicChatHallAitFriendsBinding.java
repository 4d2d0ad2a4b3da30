/*
 * Maps the tab indicator and pager of the friend picker through PlainBinding. setClick wires one
 * listener to the confirm button and the search hint, which are looked up by id instead of being
 * mapped.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.widget.AitTabIndicator;

/** Binding of activity_public_chat_hall_ait_friends: friend/attention/fans pages and their tabs. */
public class PublicChatHallAitFriendsBinding extends PlainBinding {
    public final AitTabIndicator indicator;
    public final ViewPager viewPager;

    public PublicChatHallAitFriendsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.indicator, R.id.view_pager);
        indicator = (AitTabIndicator) views[1];
        viewPager = (ViewPager) views[2];
    }

    public void setClick(View.OnClickListener click) {
        // Ids absent from the layout are skipped, so this does not fail if either view is missing.
        click(click, R.id.btn_confirm, R.id.tv_search_hints);
    }
}
