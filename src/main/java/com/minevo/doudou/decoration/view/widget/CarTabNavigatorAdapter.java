/*
 * Builds the title views and line indicator for a tab navigator from a list of TabInfo. Styling is
 * kept in fields and copied into each view as it is created, so setters only affect views created
 * afterwards. Line sizes are given to the setters in dp and stored in pixels; colours and text
 * size are stored as given. A tab click reports its index to an optional listener.
 */
package com.minevo.doudou.decoration.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.LineIndicator;
import com.minevo.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * Lombok generates a getter for every field, so line sizes read back through getters are in
 * pixels.
 */
@lombok.Getter
public class CarTabNavigatorAdapter extends NavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    /**
     * Applied unconverted as the indicator's bottom margin, so it must already be in pixels.
     */
    private int bottomMargin;

    private int indicatorColor = 0;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;

    private float textSize = 0;
    private float minScale = 1;
    private int selectedColor = 0;
    private int normalColor = 0;

    private OnTabClickListener tabClickListener;

    public CarTabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        // context is assigned first because the dp setters below convert with it. Calling them
        // earlier would pass a null context to DensityUtil.
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;

        //初始化默认值
        setIndicatorColor(Color.parseColor("#29CEF9"));
        // The defaults 3, 1.5 and 23 are dp and end up in pixels. The text size of 16 is stored as
        // is.
        setLineHeight(3);
        setRoundRadius(1.5f);
        setLineWidth(23);

        setTextSize(16);
        setSelectedColor(ContextCompat.getColor(context,R.color.color_333333));
        setNormalColor(ContextCompat.getColor(context,R.color.color_999999));
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        CarTabView titleView = new CarTabView(context);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setMinScale(minScale);
        titleView.setTextSize(textSize);
        titleView.setText(tabs.get(index).getName());
        // Every CarTabView gives its badge the id car_badge. The tab named "车库" gets
        // car_badge_garage instead, so its badge can be looked up apart from the others.
        if (tabs.get(index).getName().equals("车库")){
            //车库
            titleView.findViewById(R.id.car_badge).setId(R.id.car_badge_garage);
        }
        // The index is captured per tab; the clicked view is not used.
        titleView.setOnClickListener(view -> onTabClick(index, view));
        return titleView;
    }

    private void onTabClick(int index,View view) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setLineWidth(lineWidth);
        indicator.setColors(indicatorColor);
        // Full-size params with a bottom margin shrink the indicator's area from the bottom by
        // bottomMargin pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setLineHeight(float lineHeight) {
        // Takes dp and stores pixels through DensityUtil.dipToPx; the same holds for the radius
        // and width setters below.
        this.lineHeight = DensityUtil.dipToPx(context, lineHeight);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = DensityUtil.dipToPx(context, roundRadius);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = DensityUtil.dipToPx(context, lineWidth);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Only one listener is kept, so a later call replaces it; null stops click forwarding.
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
