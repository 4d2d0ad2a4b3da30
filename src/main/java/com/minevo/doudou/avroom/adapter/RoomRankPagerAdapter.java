/*
 * Serves pages from a caller-supplied fragment list by index; the list is kept as given, so its
 * order is the page order and its size the page count.
 */
package com.minevo.doudou.avroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 榜单的各页。
 */
public class RoomRankPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public RoomRankPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
