/*
 * Tab title for the car navigator. It is a RelativeLayout that centres a ScaleTitleView and holds
 * a small badge view that starts hidden. Every PagerTitleView callback and styling setter is
 * passed straight to the inner title, so selection and scrolling effects come entirely from it.
 * Nothing here makes the badge visible.
 */
package com.minevo.doudou.decoration.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.scale.ScaleTitleView;

public class CarTabView extends RelativeLayout implements PagerTitleView {


    private Context context;
    private ScaleTitleView indicator;
    private View badge;

    /**
     * Both shorter constructors chain to the three-argument one, so every instance builds its
     * children.
     */
    public CarTabView(Context context) {
        this(context, null);
    }

    public CarTabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        indicator = new ScaleTitleView(context);

        badge = new View(context);
        badge.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // The badge is 20 by 20 raw pixels, not dp. ALIGN_RIGHT names the indicator by id, which
        // RelativeLayout resolves at layout time, so this works even though the badge is added
        // first. Being added first, the badge is drawn beneath the indicator where they overlap.
        LayoutParams badgeParams = new LayoutParams(20,20);
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.car_indicator);
        badgeParams.leftMargin = 10;
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL,1);
        badge.setLayoutParams(badgeParams);
        // CarTabNavigatorAdapter may change this id to car_badge_garage for the garage tab.
        badge.setId(R.id.car_badge);
        badge.setVisibility(View.GONE);
        addView(badge);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        indicator.setLayoutParams(indicatorParams);
        // This id must match the ALIGN_RIGHT rule on the badge above.
        indicator.setId(R.id.car_indicator);
        addView(indicator);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Scroll and selection progress go to the inner title unchanged, which animates colour and
        // scale.
        indicator.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        indicator.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        indicator.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        indicator.onDeselected(index, totalCount);
    }

    public void setMinScale(float minScale) {
        indicator.setMinScale(minScale);
    }

    public void setNormalColor(int normalColor) {
        indicator.setNormalColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    public void setTextSize(float textSize) {
        indicator.setTextSize(textSize);
    }

    public void setText(String tabName) {
        indicator.setText(tabName);
    }
}
