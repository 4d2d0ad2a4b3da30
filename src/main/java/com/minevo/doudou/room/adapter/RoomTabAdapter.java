/*
 * Builds tab titles and a fill indicator for a navigator from a list of strings. Each title is a
 * TitleTextView with fixed normal and selected colors, 12dp horizontal padding and text size 13. A
 * tap on a tab passes its index to the TabClickListener, if one is set. The Context passed to the
 * constructor is not stored; views use the Context given to each factory call.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.FillIndicator;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.titles.TitleTextView;

import java.util.List;

public class RoomTabAdapter extends NavigatorAdapter {
    private List<String> titles;
    private TabClickListener listener;
    private int textSize = 13;

    public RoomTabAdapter(Context context, List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {
        TitleTextView titleTextView = new TitleTextView(context);
        titleTextView.setNormalColor(Color.parseColor("#333333"));
        titleTextView.setSelectedColor(Color.parseColor("#11DEE5"));

        int padding = DensityUtil.dip2px(context, 12.0);
        titleTextView.setPadding(padding, 0, padding, 0);
        titleTextView.setTextSize(textSize);
        titleTextView.setText(titles.get(index));
        // The lambda captures index, so every tab reports its own position.
        titleTextView.setOnClickListener((v) -> onItemClick(index, v));
        return titleTextView;
    }

    private void onItemClick(int index, View v) {
        // Taps before setListener is called are dropped silently.
        if (listener == null) {
            return;
        }
        listener.onTabClick(index);
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // A single indicator with a light fill color is drawn under the selected tab.
        FillIndicator indicator = new FillIndicator(context);
        indicator.setFillColor(Color.parseColor("#D7F7F9"));
        return indicator;
    }

    public interface TabClickListener {
        void onTabClick(int index);
    }

    /**
     * Can be called at any time; later taps go to the newest listener.
     */
    public void setListener(TabClickListener listener) {
        this.listener = listener;
    }
}
