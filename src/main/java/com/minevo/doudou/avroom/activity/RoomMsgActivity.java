/*
 * Shows a four-page pager of message, friend, following and fan lists, with a tab strip that
 * drives the pager, and closes itself on a click on the root view or on a chat-room event with
 * code 2. onCreate inflates the layout and binds the views through ButterKnife before calling
 * setupTabs, which needs both bound views. setupTabs builds the tab labels, the fragment adapter
 * and the navigator, links the indicator to the pager, and subscribes to chat-room events through
 * the activity's lifecycle binding.
 */
package com.minevo.doudou.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter;
import com.minevo.doudou.home.fragment.AttentionFragment;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.im.fragment.MessageListFragment;
import com.minevo.doudou.ui.relation.FansListFragment;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class RoomMsgActivity extends BaseActivity
        implements CarTabNavigatorAdapter.OnTabClickListener {

    /**
     * The order must match createFragments: index i titles page i and is also the TabInfo id given
     * to the navigator.
     */
    private String[] tabTitles = new String[]{"消息", "好友", "关注", "粉丝"};

    /**
     * Passed unchanged to the friend, following and fans fragments; it is never reassigned in this
     * class.
     */
    private int roomType = 5;

    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Launches with no extras; everything the screen shows is built in setupTabs.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public void setupTabs() {
        //处理导航栏
        List<TabInfo> categoryVoList = new ArrayList<>(2);
        // One TabInfo per title, with its id equal to its index, so a tab index maps straight to a
        // pager position.
        for (int i = 0; i < tabTitles.length; i++) {
            TabInfo tabInfo = new TabInfo(i, tabTitles[i]);
            categoryVoList.add(tabInfo);
        }
        // Keeps pages within two positions of the current one alive, so from page 0 the pages 1
        // and 2 stay built and only page 3 may be recreated.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                                                 createFragments(), tabTitles));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabNavigatorAdapter adapter = new CarTabNavigatorAdapter(this,
                                                                           categoryVoList, 3);
        // Tab taps reach the pager through onTabClick.
        adapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(adapter);
        viewIndicator.setNavigator(commonNavigator);
        // The chain below pipes chat-room events through the lifecycle binding, lets only those
        // accepted by isRoomClosedEvent through, and hands them to onRoomClosed.
        MagicIndicatorHelper.bind(viewIndicator, viewpager);
        //监听聊天室事件
        IMNetEaseManager.get().getChatRoomEventObservable()
                        .compose(bindToLifecycle())
                        .filter((Predicate<RoomEvent>) event -> isRoomClosedEvent(
                                event))
                        .subscribe((Consumer<RoomEvent>) event -> onRoomClosed(
                                event));
    }

    /**
     * Filter for the chat-room subscription: true only when the event code is 2, so every other
     * event is dropped before onRoomClosed.
     */
    private static boolean isRoomClosedEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    /**
     * Ends the screen for any event that passed the filter; the event's contents are not read.
     */
    private void onRoomClosed(RoomEvent event) throws Exception {
        finish();
    }

    /**
     * ButterKnife must bind viewIndicator and viewpager after setContentView and before setupTabs,
     * which dereferences both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        ButterKnife.bind(this);
        setupTabs();
    }

    /**
     * Returns the pages in the same order as tabTitles; the message page gets true and the other
     * three get false plus roomType.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MessageListFragment.newInstance(true));
        fragmentList.add(FriendListFragment.newInstance(false,this.roomType));
        fragmentList.add(AttentionFragment.newInstance(false, this.roomType));
        fragmentList.add(FansListFragment.newInstance(false, this.roomType));
        return fragmentList;
    }

    /**
     * Called by the navigator adapter with the tapped index, which equals the page index because
     * TabInfo ids were assigned by position.
     */
    @Override
    public void onTabClick(int index) {
        viewpager.setCurrentItem(index);
    }

    /**
     * Any click that reaches root_view closes the screen.
     */
    @OnClick({R.id.root_view})
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }
}
