/*
 * Maps the title bar, tab indicator and pager of the friend selection screen through PlainBinding.
 * The array slots follow the id order passed to the base constructor, so views[1] is the title bar
 * and views[3] is the pager. Changing either list means changing the other.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

/** Binding of activity_select_friend: title bar, tabs and pages of friends to give to. */
public class SelectFriendBinding extends PlainBinding {
    public final TitleBar titleBar;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;

    public SelectFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.title_bar, R.id.magic_indicator, R.id.view_pager);
        titleBar = (TitleBar) views[1];
        magicIndicator = (MagicIndicator) views[2];
        viewPager = (ViewPager) views[3];
    }
}
