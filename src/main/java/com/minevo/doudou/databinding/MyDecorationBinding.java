/*
 * Maps the decoration screen's views once through PlainBinding and exposes them as fields: the
 * back button, tab indicator, pager, price bar and car preview stub. The ids given to the base
 * constructor fix the order of the views array, so views[1] is the back button and views[8] is the
 * stub. The stub is wrapped in a ViewStubProxy instead of being cast, because its layout is
 * inflated only later. The proxy is linked to this binding before anything uses it.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

/** Binding of activity_my_decoration: tabs and pages of one's decorations, the price bar, the car preview stub. */
public class MyDecorationBinding extends PlainBinding {
    public final ImageView ivBack;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    public final LinearLayout llPrice;
    public final TextView tvPrice;
    public final TextView tvTime;
    public final TextView tvBuy;
    public final ViewStubProxy vsCarPlay;

    public MyDecorationBinding(DataBindingComponent bindingComponent, View root) {
        // A view's index in the views array is its position in this id list plus one. Reordering
        // these ids without changing the casts below would put the wrong view under a field or
        // throw ClassCastException.
        super(bindingComponent, root, R.id.iv_back, R.id.magic_indicator, R.id.view_pager,
                R.id.ll_price, R.id.tv_price, R.id.tv_time, R.id.tv_buy, R.id.vs_car_play);
        ivBack = (ImageView) views[1];
        magicIndicator = (MagicIndicator) views[2];
        viewPager = (ViewPager) views[3];
        llPrice = (LinearLayout) views[4];
        tvPrice = (TextView) views[5];
        tvTime = (TextView) views[6];
        tvBuy = (TextView) views[7];
        vsCarPlay = new ViewStubProxy((ViewStub) views[8]);
        // Linking the proxy to this binding means that when the stub inflates, its layout is bound
        // with this binding's DataBindingComponent.
        vsCarPlay.setContainingBinding(this);
    }
}
