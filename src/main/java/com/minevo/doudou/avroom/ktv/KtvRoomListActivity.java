/*
 * Shows two pages of KtvRoomListFragment (arguments 1 and 2) in a ViewPager under two tab labels.
 * Tab clicks move the pager, and pager swipes call onPageSelected. Both paths go through
 * selectTab, which restyles the previously selected tab as unselected and the new one as selected.
 * The selectedTab field is the shared state that tells selectTab which tab to restyle back.
 */
package com.minevo.doudou.avroom.ktv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.xchat_android_library.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class KtvRoomListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.stv_new)
    SuperTextView stvNew;
    @BindView(R.id.stv_hot)
    SuperTextView stvHot;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private SuperTextView selectedTab;

    public static void start(Context context) {
        // The activity is not started when ClickUtils.isFastClick(500L) returns true.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        context.startActivity(new Intent(context, KtvRoomListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_room_list);
        // Views must be bound before setupPager uses viewPager.
        ButterKnife.bind(this);

        setupPager();
    }

    protected void setupPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(KtvRoomListFragment.newInstance(1));
        fragments.add(KtvRoomListFragment.newInstance(2));
        String[] titles = {"最新", "最热"};
        initTitleBar("KTV歌房");
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(this);
        // No styling is applied here. This only records which tab selectTab must later restore to
        // the unselected look.
        selectedTab = stvNew;
    }

    @OnClick({R.id.stv_new, R.id.stv_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_new:
                // setCurrentItem can already reach onPageSelected. Because selectTab returns early
                // for the tab already recorded, the explicit call below is harmless either way.
                viewPager.setCurrentItem(0);
                selectTab(stvNew);
                break;
            case R.id.stv_hot:
                viewPager.setCurrentItem(1);
                selectTab(stvHot);
                break;
        }
    }

    private void selectTab(SuperTextView selectedTab) {
        // This early return keeps a repeated selection from restyling the same tab as both
        // unselected and selected.
        if (selectedTab == this.selectedTab) return;
        styleTab(this.selectedTab, Color.WHITE, 0xFFEFEFEF, 0xFF999999, 13, ScreenUtil.dip2px(22), ScreenUtil.dip2px(8));
        styleTab(selectedTab, 0xFFFFC600, 0x2EFFC600, Color.WHITE, 15, ScreenUtil.dip2px(28), ScreenUtil.dip2px(12));
        this.selectedTab = selectedTab;
    }

    private void styleTab(SuperTextView selectedTab, int bgColor, int solidColor, int textColor, int textSize, int paddingX, int paddingY) {
        selectedTab.a(bgColor);
        selectedTab.b(solidColor);
        selectedTab.setTextColor(textColor);
        // setTextSize with a single argument uses sp, so 13 and 15 are scaled sizes. The padding
        // values were already converted from dp to pixels.
        selectedTab.setTextSize(textSize);
        selectedTab.setPadding(paddingX, paddingY, paddingX, paddingY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position == 0 ? stvNew : stvHot);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
