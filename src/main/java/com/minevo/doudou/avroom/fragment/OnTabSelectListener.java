/*
 * onTabSelected only forwards to setCurrentPage, which implementers must supply, so callers may
 * use either name.
 */
package com.minevo.doudou.avroom.fragment;

/**
 * 榜单页里点了别的榜的标签，请外层的 ViewPager 翻到那一页（0 半小时榜，1 周星榜，2 房间榜）。
 */
public interface OnTabSelectListener {

    void setCurrentPage(int position);

    default void onTabSelected(int position) {
        setCurrentPage(position);
    }
}
