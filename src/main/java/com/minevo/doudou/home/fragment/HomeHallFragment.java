/*
 * Shows the home hall screen: a rolling pager, a short non-scrolling feed of recent public chat
 * hall messages, and a tip when someone mentions the user. On view setup it binds the layout to a
 * HomeViewModel, seeds the feed from PublicChatHallDataManager, and subscribes to family update
 * events through the library bus. Later history and incoming-message events from the greenrobot
 * EventBus are converted into HomeHallMsgInfo rows and appended. Conversion inserts a time row
 * whenever consecutive messages are more than five minutes apart, using a lastMessage field shared
 * by every batch. The view model reloads on initiate, on reload and each time the fragment is
 * shown again.
 */
package com.minevo.doudou.home.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.FragmentFindBinding;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.home.adapter.HomeHallAdapter;
import com.minevo.doudou.home.viewmodel.HomeViewModel;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.minevo.xchat_android_core.family.event.FamilyUpdateEvent;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHallFragment extends BaseFragment {

    private FragmentFindBinding binding;
    private HomeHallAdapter adapter;
    private HomeViewModel viewModel;
    /**
     * Holds the library-bus subscriptions made in subscribeUpdateEvents; it is created in
     * onFindViews and is disposed and then nulled in onDestroy.
     */
    private CompositeDisposable disposables;

    @Override
    public void onFindViews() {
        // The binding, view model, disposables and (through initMessageList) the adapter created
        // here are all used by the event handlers and lifecycle methods below.
        binding = DataBindingUtil.bind(mView);
        viewModel = new HomeViewModel(getContext(), this);
        binding.setVariable(17, viewModel);
        // Applies the view model to the views now rather than on the next frame.
        binding.executePendingBindings();
        binding.layoutContent.setFocusable(false);
        disposables = new CompositeDisposable();
        binding.rollPagerView.setHintView(new ColorPointHintView(getContext(), Color.WHITE, 0xB3999999));

        // The tip and the hall entry share the same behaviour: open the hall, then hide the tip.
        binding.tvAitTip.setOnClickListener(this::onAitTipClicked);

        subscribeUpdateEvents();
        initMessageList();
    }

    private void onAitTipClicked(View view) {
        PublicChatHallHomeActivity.start(mContext);
        binding.tvAitTip.setVisibility(View.GONE);
    }

    /**
     * Both family events end in the same refreshFamily call; each subscription goes into
     * disposables so that onDestroy can end them all at once.
     */
    private void subscribeUpdateEvents() {
        com.minevo.xchat_android_library.bus.EventBus.subscribe(FamilyUpdateEvent.class, disposables, new Consumer<FamilyUpdateEvent>() {
            @Override
            public void accept(FamilyUpdateEvent event) throws Exception {
                onUpdate(event);
            }

            public void onUpdate(FamilyUpdateEvent event) throws Exception {
                viewModel.refreshFamily();
            }
        });

        com.minevo.xchat_android_library.bus.EventBus.subscribe(FamilyMemberUpdateEvent.class, disposables, new Consumer<FamilyMemberUpdateEvent>() {
            @Override
            public void accept(FamilyMemberUpdateEvent event) throws Exception {
                onUpdate(event);
            }

            public void onUpdate(FamilyMemberUpdateEvent event) throws Exception {
                viewModel.refreshFamily();
            }
        });
    }

    private void initMessageList() {
        binding.layoutHallEntry.setOnClickListener(this::onHallEntryClicked);
        // 获取大厅消息记录数据
        List<ChatRoomMessage> messages = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        // Reverses a copy, so the manager's own list is left as it was, then drops entries from
        // the front until at most maxMessages (30) remain; for example, 45 stored messages leave
        // the last 30 of the reversed order.
        Collections.reverse(messages);
        while (messages.size() > maxMessages) {
            messages.remove(0);
        }

        List<HomeHallMsgInfo> messageInfos = convertMessages(messages);
        RecyclerView recyclerView = binding.rvHallMessages;
        // Without an item animator, appended rows appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        // The user cannot drag this list; its position changes only through the scrollToPosition
        // calls.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setFocusable(false);
        // item 之间的间距
        if (recyclerView.getItemDecorationCount() == 0) {
            // Added only when the list has no decoration yet, so running this setup again does not
            // stack a second 10dp gap under each row.
            SpaceItemDecoration bottomDecoration = new SpaceItemDecoration(0, 0, DensityUtil.dp2px(mContext, 10.0F), false);
            recyclerView.addItemDecoration(bottomDecoration);
        }
        adapter = new HomeHallAdapter(mContext, messageInfos);
        recyclerView.setAdapter(adapter);
        // Moves the view to the last row of the converted list.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.setNewData(messageInfos);
    }

    private void onHallEntryClicked(View view) {
        PublicChatHallHomeActivity.start(mContext);
        binding.tvAitTip.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallHistoryEvent(PublicChatHallHistoryEvent event) {
        // Applies the same reverse-and-cap-at-30 step as initMessageList before the rows are
        // appended.
        List<ChatRoomMessage> messages = new ArrayList<>(event.getMessages());
        Collections.reverse(messages);
        while (messages.size() > maxMessages) {
            messages.remove(0);
        }
        appendMessages(messages);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallMsgIncomingEvent(PublicChatHallMsgIncomingEvent event) {
        // Wraps the single message in a list so that it takes the same append path as a history
        // batch.
        List<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(event.getChatRoomMessage());
        appendMessages(messages);
    }

    /**
     * Trims the adapter's own list from the front down to maxMessages before adding.
     * notifyDataSetChanged runs only if rows were removed. For example, with 32 rows held, rows 0
     * and 1 are removed, and a new batch of 3 then leaves 33 rows, because the cap applies to what
     * was held before the append.
     */
    private void appendMessages(List<ChatRoomMessage> messages) {
        List<HomeHallMsgInfo> data = adapter.getData();
        boolean trimmed = data.size() > maxMessages;
        while (data.size() > maxMessages) {
            data.remove(0);
        }
        if (trimmed) {
            adapter.notifyDataSetChanged();
        }
        adapter.addData(convertMessages(messages));
        binding.rvHallMessages.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * The message last converted by convertMessages. It is kept across calls, so time gaps are
     * measured across batch boundaries. It is null until the first conversion, which gives the
     * very first message a time row.
     */
    private ChatRoomMessage lastMessage = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    private final int maxMessages = 30;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallAitMeEvent(PublicChatHallAitMeEvent event) {
        // An empty or null nick shows no tip at all.
        String nick = event.getNick();
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        // A nick of 6 or more characters keeps its first 4 characters plus "...", so a 7-character
        // nick shows 4 characters and the ellipsis. A 5-character nick is shown whole.
        if (nick.length() >= 6) {
            nick = nick.substring(0, 4) + "...";
        }

        binding.tvAitTip.setVisibility(View.VISIBLE);
        binding.tvAitTip.setText(getString(R.string.hall_new_ait_tip, nick));
    }

    /**
     * Builds one row per message, preceded by a time row whenever isTimeGap says so, so the result
     * can be longer than the input. Each row records whether the sender is the current user, the
     * nick, the avatar, level data from the remote extension, and content that depends on the
     * attachment.
     */
    private List<HomeHallMsgInfo> convertMessages(List<ChatRoomMessage> messages) {
        List<HomeHallMsgInfo> messageInfos = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // 时间条目
            if (isTimeGap(message, lastMessage)) {
                HomeHallMsgInfo messageInfo = new HomeHallMsgInfo();
                messageInfo.setItemType(3);
                messageInfo.setMessageType(3);
                messageInfo.setFormatTime(dateFormat.format(new Date(message.getTime())));
                messageInfos.add(messageInfo);
            }

            // Updated before the row is filled, so the next message, in this batch or a later one,
            // is compared against this one.
            lastMessage = message;
            HomeHallMsgInfo info = new HomeHallMsgInfo();
            info.setFromAccount(message.getFromAccount());
            // Rows from the logged-in account get item type 2; all other rows get 1.
            if (info.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                info.setItemType(2);
            } else {
                info.setItemType(1);
            }
            // The provider's avatar is only a fallback; a non-empty avatar found in the remote
            // extension below replaces it.
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
            if (userInfo != null) {
                info.setSenderAvatar(userInfo.getAvatar());
            }
            info.setNick(ChatRoomViewHolderHelper.getNameText(message));
            info.setContent(message.getContent());

            Map<String, Object> ext = message.getRemoteExtension();
            if (ext != null) {
                // The extension is keyed by sender account; the sender's map carries the level,
                // the level image urls and the avatar.
                Map user = (Map) ext.get(message.getFromAccount());
                if (user != null) {
                    // 爵位等级
                    if (user.get("level") instanceof Integer) {
                        // The level may arrive as an Integer or a String and is stored as text
                        // either way; any other type leaves it unset.
                        info.setNobleLevel("" + user.get("level"));
                    } else if (user.get("level") instanceof String) {
                        info.setNobleLevel((String) user.get("level"));
                    }

                    info.setUserLevelUrl((String) user.get("experUrl"));
                    info.setUserCharmLevelUrl((String) user.get("charmUrl"));

                    String avatar = (String) user.get(com.minevo.xchat_android_core.user.bean.UserInfo.AVATAR);
                    if (!TextUtils.isEmpty(avatar)) {
                        info.setSenderAvatar(avatar);
                    }
                }
            }

            if (message.getAttachment() != null) {
                // Any non-null attachment is cast to CustomAttachment. Its first and second codes
                // choose the handling below; other codes keep the plain message content.
                CustomAttachment cus = (CustomAttachment) message.getAttachment();
                int first = cus.getFirst();
                int second = cus.getSecond();
                if (first == 28) {
                    // 礼物消息
                    if (second == 281) {
                        GiftReceiveInfo giftReceiveInfo = ((GiftAttachment) cus).getGiftReceiveInfo();
                        info.setMessageType(2);
                        info.setTargetNick(giftReceiveInfo.getTargetNick());
                        info.setGiftCount(giftReceiveInfo.getGiftNum());
                        GiftInfo giftInfo = giftReceiveInfo.getGift();
                        if (giftInfo == null) {
                            // If the attachment carries no gift object, the id is looked up in
                            // GiftModel; if neither source yields one, no image is set.
                            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                        }
                        if (giftInfo != null) {
                            info.setGiftImage(giftInfo.getGiftUrl());
                        }
                        // Replaces the message content with text built from the target nick and
                        // the gift count.
                        String content = "赠送 " + giftReceiveInfo.getTargetNick()
                                + "\n礼物x" + giftReceiveInfo.getGiftNum();
                        info.setContent(content);
                    // @好友消息
                    } else if (second == 282) {
                        AitFriendsAttachment ait = ((AitFriendsAttachment) cus);
                        info.setContent(ait.getAitFriendsInfo().getContent());
                    }
                }
            }
            messageInfos.add(info);
        }
        return messageInfos;
    }

    // 与上一条消息间隔超过5分钟时显示时间
    private boolean isTimeGap(ChatRoomMessage message, @Nullable ChatRoomMessage lastMessage) {
        // With no earlier message, a time row is always shown.
        if (lastMessage == null) {
            return true;
        }
        final long last = lastMessage.getTime();
        // The gap must be more than 300,000 ms. With the previous message at 1,000,000 ms, a
        // message at 1,300,000 gets no time row, while one at 1,300,001 does.
        return message.getTime() - last > 5 * 60 * 1000;
    }

    public void refreshHallData() {
        viewModel.loadData();
    }

    @Override
    public void initiate() {
        refreshHallData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        refreshHallData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden)
            refreshHallData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the three @Subscribe handlers; they stay registered until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // disposables is nulled after disposal, and the null check covers a destroy that happens
        // before onFindViews has run.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find;
    }
}
