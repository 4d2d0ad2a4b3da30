/*
 * FragmentPagerAdapter over a list that can be replaced: setFragments swaps the list and notifies
 * the pager, and getItem and getCount read it directly.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public PublicChatHallPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void setFragments(List<Fragment> fragments) {
        // The caller's list is kept, not copied, so later changes to it change the pages and need
        // another notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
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
