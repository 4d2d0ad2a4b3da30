/*
 * Supplies FCMainFragment pages for a ViewPager. Each page is created lazily with its position and
 * cached in a SparseArray, so getItem and getFragment return the same instance for a position.
 * getCount reports Integer.MAX_VALUE, so the pager treats the page range as practically unbounded,
 * and the cache grows with each new position visited.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.minevo.doudou.friendcircle.ui.FCMainFragment;

public class FCMainPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<FCMainFragment> fragments = new SparseArray<>();

    public FCMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public FCMainFragment getFragment(int position) {
        FCMainFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = FCMainFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
