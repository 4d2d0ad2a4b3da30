/*
 * Holds the decoration shop screen's views as public fields, filled in the same order as the ids
 * passed to the PlainBinding constructor, and keeps three screen flags. setPresenter hands one
 * listener to several buttons at once. The flag setters only record their values.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of activity_decoration_store: the user's avatar with the chosen headwear, the shop tabs
 * and pages, the price bar, and the preview layer whose animation view is also ivPreview.
 */
public class ActivityDecorationStoreBinding extends PlainBinding {
    public final ImageView avatar;
    public final ImageView headwearView;
    public final ImageView ivHeadwear;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    public final TextView tvPrice;
    public final TextView tvDuration;
    public final TextView tvOriginalPrice;
    public final TextView tvLink;
    public final TextView tvBuy;
    public final View previewLayout;
    public final SVGAImageView svgaView;
    public final SVGAImageView ivPreview;
    public final View closeButton;
    protected boolean mIsSelf;
    protected int mTabType;
    protected boolean mLimited;

    public ActivityDecorationStoreBinding(DataBindingComponent bindingComponent, View root) {
        // The order of these thirteen ids fixes the order of the views array. Entry 1 is the first
        // id, so inserting or moving an id shifts every cast below.
        super(bindingComponent, root, R.id.avatar, R.id.headwear_view, R.id.iv_headwear,
                R.id.magic_indicator, R.id.view_pager, R.id.tv_price, R.id.tv_duration, R.id.tv_original_price,
                R.id.tv_link, R.id.tv_buy, R.id.preview_layout, R.id.svga_view, R.id.close_button);
        avatar = (ImageView) views[1];
        headwearView = (ImageView) views[2];
        ivHeadwear = (ImageView) views[3];
        magicIndicator = (MagicIndicator) views[4];
        viewPager = (ViewPager) views[5];
        tvPrice = (TextView) views[6];
        tvDuration = (TextView) views[7];
        tvOriginalPrice = (TextView) views[8];
        tvLink = (TextView) views[9];
        tvBuy = (TextView) views[10];
        previewLayout = (View) views[11];
        // One view, svga_view, is stored in both fields, so svgaView and ivPreview are always the
        // same SVGAImageView instance.
        svgaView = ivPreview = (SVGAImageView) views[12];
        closeButton = (View) views[13];
    }

    public void setPresenter(View.OnClickListener presenter) {
        // Only tv_buy among these ids also has a field here. tv_edit, iv_back, tv_send and
        // tv_go_send get the listener without being exposed as views.
        click(presenter, R.id.tv_edit, R.id.iv_back, R.id.tv_send, R.id.tv_buy, R.id.tv_go_send);
    }

    /**
     * Only records the flag; no view is touched by this setter.
     */
    public void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }

    /** 1 headwear, 2 car, 3 background. */
    public void setTabType(int tabType) {
        mTabType = tabType;
    }

    /**
     * Only records the flag; no view is touched by this setter.
     */
    public void setLimited(boolean limited) {
        mLimited = limited;
    }
}
