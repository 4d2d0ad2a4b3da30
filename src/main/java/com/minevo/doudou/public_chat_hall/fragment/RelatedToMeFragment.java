/*
 * Shows two tabs of public chat hall messages about the current user. The first holds messages
 * whose @ list contains the user's uid; the second holds gift messages whose target is the user.
 * The outer fragment wires a ViewPager of two Page children to a MagicIndicator tab strip, and a
 * tab tap moves the pager through onTabClick. Each Page filters the messages
 * PublicChatHallDataManager holds once, in initiate(), and binds them with
 * ChatRoomViewHolderHelper. The list is therefore a snapshot taken when the page is built.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.doudou.databinding.MagicIndicatorPagerLayoutBinding;
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hall messages about the user: the ones that @ the user, and gifts sent to the user. */
@FragmentLayout(R.layout.fragment_public_chat_hall_my_mesage)
public class RelatedToMeFragment extends BaseBindingFragment<MagicIndicatorPagerLayoutBinding> implements CarTabNavigatorAdapter.OnTabClickListener {

    /**
     * Tab titles in page order: index 0 is the @ page and index 1 the gift page, matching
     * Page.newInstance(0) and Page.newInstance(1).
     */
    private static final String[] TITLES = {"@我的", "送我的礼物"};

    public static RelatedToMeFragment newInstance() {
        return new RelatedToMeFragment();
    }

    @Override
    public void initiate() {
        // The page order must match TITLES, because the pager adapter pairs pages and titles by
        // index.
        List<Fragment> pages = Arrays.asList(Page.newInstance(0), Page.newInstance(1));
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pages, TITLES));
        List<TabInfo> tabs = new ArrayList<>();
        // Each TabInfo takes its position as its id, so the index onTabClick receives maps
        // straight to a pager page.
        for (int i = 0; i < TITLES.length; i++) tabs.add(new TabInfo(i, TITLES[i]));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        CarTabNavigatorAdapter adapter = new CarTabNavigatorAdapter(getContext(), tabs, 3);
        adapter.setOnTabClickListener(this);
        navigator.setAdapter(adapter);
        mBinding.magicIndicator.setNavigator(navigator);
        // Binds the indicator to the pager so swipes move the indicator; taps travel the other way
        // through onTabClick.
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
    }

    @Override
    public void onTabClick(int index) {
        mBinding.viewPager.setCurrentItem(index);
    }

    /** One list: page 0 the @ messages, page 1 the gifts. */
    public static class Page extends BaseFragment {

        /**
         * The type travels in the arguments Bundle, so a Page rebuilt by the system keeps it. 1
         * means gifts; any other value means @ messages.
         */
        static Page newInstance(int type) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putInt("type", type);
            page.setArguments(args);
            return page;
        }

        @Override
        public int getRootLayoutId() {
            return R.layout.fragment_ait_list;
        }

        @Override
        public void initiate() {
            // Kept as a string because @ lists hold uid strings, and the gift check compares
            // string forms as well.
            String me = String.valueOf(AuthModel.get().getCurrentUid());
            boolean gifts = getArguments().getInt("type") == 1;
            List<ChatRoomMessage> related = new ArrayList<>();
            for (ChatRoomMessage m : PublicChatHallDataManager.get().getMessages()) {
                // Each branch requires both the page type and the attachment type, so a message
                // appears on at most one page.
                if (!gifts && m.getAttachment() instanceof AitFriendsAttachment) {
                    List<String> uids = ((AitFriendsAttachment) m.getAttachment()).getAitFriendsInfo().getAtUids();
                    // A message whose @ list is null is skipped.
                    if (uids != null && uids.contains(me)) related.add(m);
                } else if (gifts && m.getAttachment() instanceof GiftAttachment) {
                    GiftReceiveInfo info = ((GiftAttachment) m.getAttachment()).getGiftReceiveInfo();
                    // Compares the target uid as a string. A gift with no receive info is skipped.
                    if (info != null && me.equals(String.valueOf(info.getTargetUid()))) related.add(m);
                }
            }
            RecyclerView list = mView.findViewById(R.id.recycler_view);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>(R.layout.item_public_chat_hall_msg, related) {
                @Override
                protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
                    ChatRoomViewHolderHelper.bind(helper, item);
                }
            });
            // When nothing matches, the page shows an empty state whose text depends on the page
            // type.
            if (related.isEmpty()) showNoData(getString(gifts ? R.string.no_related_gift : R.string.no_related_ait));
        }
    }
}
