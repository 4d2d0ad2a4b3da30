/*
 * Shows the friends, following and fans lists as three swipeable pages under a tab indicator.
 * onCreate builds the tab infos from tabTitles, gives the pager the fragments from
 * createFragments, configures the navigator and binds the indicator to the pager. Tab taps come
 * back through onTabClick. Titles, tab infos and fragments are matched by position, so all three
 * must stay in the same order.
 */
package com.minevo.doudou.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.minevo.doudou.R
import com.minevo.doudou.bindView
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.TabPagerAdapter
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter
import com.minevo.doudou.home.fragment.AttentionFragment
import com.minevo.doudou.ui.im.friend.FriendListFragment
import com.minevo.doudou.ui.relation.FansListFragment
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.minevo.xchat_android_core.home.bean.TabInfo

/**
 * 联系人
 *
 */
class ContactsActivity : BaseActivity(), CarTabNavigatorAdapter.OnTabClickListener {

    companion object

    /** 指示器 */
    private val viewIndicator by bindView<MagicIndicator>(R.id.view_indicator)
    /** VP */
    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    /**
     * An entry's index here is both its page index and its TabInfo id. Adding a title needs a
     * matching fragment in createFragments.
     */
    private val tabTitles = arrayOf("好友", "关注", "粉丝")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)

        initTitleBar("联系人")

        // Each TabInfo takes its array index as its id, so "关注" gets 1.
        val infos = ArrayList<TabInfo>(tabTitles.size)
        for (i in tabTitles.indices) {
            infos.add(TabInfo(i, tabTitles[i]))
        }

        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate the fragments.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = TabPagerAdapter(supportFragmentManager, createFragments(), tabTitles)

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the indicator's width.
        commonNavigator.isAdjustMode = true
        val tabNavigatorAdapter = CarTabNavigatorAdapter(this, infos, 3)
        tabNavigatorAdapter.indicatorColor = ContextCompat.getColor(context, R.color.app_color)
        tabNavigatorAdapter.selectedColor = ContextCompat.getColor(context, R.color.app_color)
        tabNavigatorAdapter.normalColor = ContextCompat.getColor(context, R.color.color_333333)
        tabNavigatorAdapter.roundRadius = 3f
        tabNavigatorAdapter.lineHeight = 5f
        tabNavigatorAdapter.lineWidth = 9f
        tabNavigatorAdapter.textSize = 19f
        tabNavigatorAdapter.minScale = 0.75f
        tabNavigatorAdapter.setOnTabClickListener(this)
        commonNavigator.adapter = tabNavigatorAdapter
        viewIndicator.navigator = commonNavigator

        // This runs after the navigator is set, so swipes in the pager move the indicator to the
        // matching tab.
        MagicIndicatorHelper.bind(viewIndicator, viewPager)
    }

    /**
     * The returned order must match tabTitles: friends, following, fans.
     */
    private fun createFragments(): List<Fragment> {
        val fragments = ArrayList<Fragment>()
        fragments.add(FriendListFragment.newInstance(false, 6))
        fragments.add(AttentionFragment.newInstance(false, 6))
        fragments.add(FansListFragment.newInstance(false, 6))
        return fragments
    }

    /**
     * position is the tab index, which equals the page index because both come from the same
     * ordering.
     */
    override fun onTabClick(position: Int) {
        viewPager.currentItem = position
    }

}
