/*
 * Hosts three tabbed lists of friends, followed users and fans for picking people to @-mention,
 * and keeps the running selection. Selection changes arrive as count events on the default
 * EventBus. Ids and names are kept in two parallel lists, and the title bar shows how many are
 * selected. The confirm button, or a completion event posted by the search screen, posts the ids
 * and names as a result event and closes the screen.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.PublicChatHallAitFriendsBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.minevo.doudou.public_chat_hall.event.AitFriendCountEvent;
import com.minevo.doudou.public_chat_hall.event.AitFriendsResultEvent;
import com.minevo.doudou.public_chat_hall.event.AitSearchCompleteEvent;
import com.minevo.doudou.public_chat_hall.fragment.AitAttentionFragment;
import com.minevo.doudou.public_chat_hall.fragment.AitFansFragment;
import com.minevo.doudou.public_chat_hall.fragment.AitFriendsFragment;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FragmentLayout(R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<PublicChatHallAitFriendsBinding> {

    /**
     * The titles follow the order in which init adds the fragments: friends, attention, fans.
     */
    private final String[] tabTitles = new String[]{"好友", "关注", "粉丝"};

    private List<Fragment> fragments = new ArrayList<>();
    private PublicChatHallPagerAdapter pagerAdapter = new PublicChatHallPagerAdapter(getSupportFragmentManager());

    private List<String> selectedAitIds = new ArrayList<>();
    private List<String> selectedAitNames = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        fragments.add(AitFriendsFragment.newInstance());
        fragments.add(AitAttentionFragment.newInstance());
        fragments.add(AitFansFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.indicator.bindViewPager(mBinding.viewPager, tabTitles);
        // With three pages, a limit of 2 keeps the other two pages attached whichever page is
        // shown.
        mBinding.viewPager.setOffscreenPageLimit(2);

        mBinding.setClick(this);
    }

    /**
     * The title bar is refreshed right after the layout is set. The field initialisers have
     * already run, so selectedAitIds is an empty list here and the plain title appears.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        updateTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void updateTitleBar() {
        // With no selection the plain title is used; otherwise the count fills the formatted
        // title, so two selected ids give "2".
        if (selectedAitIds.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(selectedAitIds.size())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendCountEvent aitFriendCountEvent) {
        // Type "0" adds the id and name once, with duplicates checked by id. Type "1" removes
        // them, the name by value, so the first equal name goes. Any other type changes nothing,
        // but the title is still refreshed.
        switch (aitFriendCountEvent.getType()) {
            case "0": {
                if (!selectedAitIds.contains(aitFriendCountEvent.getId())) {
                    selectedAitIds.add(aitFriendCountEvent.getId());
                    selectedAitNames.add(aitFriendCountEvent.getName());
                }
                break;
            }
            case "1": {
                if (selectedAitIds.contains(aitFriendCountEvent.getId())) {
                    selectedAitIds.remove(aitFriendCountEvent.getId());
                    selectedAitNames.remove(aitFriendCountEvent.getName());
                }
                break;
            }
            default:
                break;
        }
        updateTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(AitSearchCompleteEvent aitSearchCompleteEvent) {
        confirmSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            confirmSelection();
        } else if (id == R.id.tv_search_hints) {
            AitFriendsSearchActivity.start(this);
        }
    }

    private void confirmSelection() {
        // Posts the current ids and names, which may be empty, then closes the screen.
        EventBus.getDefault().post(new AitFriendsResultEvent().setIds(selectedAitIds).setNames(selectedAitNames));
        finish();
    }
}
