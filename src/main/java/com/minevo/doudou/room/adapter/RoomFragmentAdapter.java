/*
 * Serves a fixed list of fragments as pager pages: each page is returned by its index, and the
 * page count is the list size.
 */
package com.minevo.doudou.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RoomFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public RoomFragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        // The list must be non-null, because getCount reads its size without a check.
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
