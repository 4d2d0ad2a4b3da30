/*
 * Supplies the tab strip's title views and indicator from a list of TabInfo. Each title is a
 * ScaleTitleView built per position, and a tap on it reports that position to the optional
 * OnTabClickListener; the adapter itself does not switch pages. The indicator is a LineIndicator
 * pushed up by the bottom margin given to the constructor.
 */
package com.minevo.doudou.home.adapter;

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
import com.minevo.doudou.ui.widget.scale.ScaleTitleView;
import com.minevo.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends NavigatorAdapter {
    private List<TabInfo> tabs;
    private Context context;
    private int textSize = 16;
    private OnTabClickListener listener;
    /**
     * Used as a layout margin in pixels, so callers pass an already converted value.
     */
    private int  bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs,int  bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, int position) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
        // Colors are resolved with the adapter's own context, not the one passed in.
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.pink_ff4362));
        simplePagerTitleView.setMinScale(1);
        simplePagerTitleView.setTextSize(textSize);
        simplePagerTitleView.setText(tabs.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the view was created, so a reordered
                    // tab list needs new title views.
                    listener.onTabClick(position);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(DensityUtil.dpToPx(this.context, 0));
        // Sizes given in dp are converted to pixels via DensityUtil: the line is 27 dp wide with a
        // 1.25 dp corner radius.
        indicator.setRoundRadius(DensityUtil.dpToPx(this.context, 1.25));
        indicator.setLineWidth(DensityUtil.dpToPx(this.context, 27));
        indicator.setColors(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
               );
        // Match-parent params with this bottom margin place the indicator relative to the bottom
        // edge of its container.
        params.bottomMargin = bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
