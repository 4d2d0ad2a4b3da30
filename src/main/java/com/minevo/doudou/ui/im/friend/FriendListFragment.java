/*
 * Shows the current user's friends and routes taps either to a gift confirmation on a hosting
 * SelectFriendActivity or to a chat screen. The newInstance arguments set isSend and listType,
 * which initiate copies into the adapter. Friend account strings are parsed to uids, resolved by
 * UserModel into a LinkedHashMap, and flattened in map order into userList, which both the adapter
 * shows and onItemClick indexes. Reloads come from relationship events of kind 2, from EventBus
 * posts of a UserInfo (after 250 ms) or a LoginInfo, and from posted maps; EventBus registration
 * lasts from onViewCreated to onDestroyView.
 */
package com.minevo.doudou.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RelationShipEvent;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 朋友界面（通讯录）
 */

public class FriendListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    private List<UserInfo> userList;

    //是否能发送礼物
    private boolean isSend;

    private int listType;
    private SelectFriendActivity selectActivity;

    /**
     * The keys "isSend" and "type" must match the ones read in initiate.
     */
    public static FriendListFragment newInstance(boolean isCanSend, int type) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isCanSend);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host is not a SelectFriendActivity, selectActivity stays null and both
        // gift-confirm paths do nothing.
        if (activity instanceof SelectFriendActivity) {
            selectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the @Subscribe methods only run while
        // the view and recyclerView exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        adapter = new FriendListAdapter(R.layout.list_item_friend, 1);
        // Without arguments isSend stays false and listType stays 0, so rows open chats.
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            listType = getArguments().getInt("type", 0);
        }
        adapter.setShowSendButton(isSend);
        adapter.setListType(listType);
        // Child clicks come from the tv_send button that the adapter registers; they open the gift
        // confirmation with the uid as a string.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectActivity != null) {
                    UserInfo userInfo = (UserInfo) adapter.getData().get(position);
                    selectActivity.showGiftConfirm(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
                }
            }
        });
        adapter.setHeaderAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) ->
                onItemClick(adapter1, view, position)
        );
        // Loads the friend list once, then reloads on relationship events for as long as the
        // fragment's lifecycle allows.
        loadFriendAccounts();
        IMNetEaseManager.get().getRelationShipEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RelationShipEvent>) event ->
                         onRelationShipEvent(event)
                );
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns when nothing is loaded yet or the entry at the tapped position is null.
        if (userList == null || userList.size() <= 0 || userList.get(position) == null)
            return;
        UserInfo userInfo = userList.get(position);
        // List type 4 with a selecting host picks a gift receiver; otherwise a chat opens only
        // when isSend is false, so with isSend true the tap does nothing.
        if (listType == 4 && selectActivity != null) {//礼物选人
            selectActivity.showGiftConfirm(userInfo.getUid() + "", userInfo.getAvatar(), userInfo.getNick());
        } else {
            if (!isSend) {
                //调用聊天页面
                if (listType == 5) {//悄悄话
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                } else {
                    NimP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                }
            }
        }
    }

    private void loadFriendAccounts() {
        loadUsers(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void onRelationShipEvent(RelationShipEvent event) {
        // Only event kind 2 reloads, and it shows just the event's accounts, replacing the whole
        // list.
        if (event.event == 2) {
            loadUsers(event.accounts);
        }
    }

    //根据不同账号请求用户信息
    public void loadUsers(List<String> accounts) {
        // Null accounts keep the current list; an empty list leads to an empty map and the empty
        // view.
        if (accounts == null)
            return;
        List<Long> uidList = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            uidList.add(AccountUtils.parseLong(accounts.get(i)));
        }
        // The map returned by UserModel is passed straight in; since the same method is also an
        // EventBus subscriber, a posted map replaces the list as well.
        onRequestUserInfoMap(UserModel.get().getCacheThenServerUserInfoMapByUidList(uidList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoMap(LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap) {
        hideStatus();
        List<UserInfo> userList = new ArrayList<>();
        // A null or empty map gives an empty list, so the adapter falls back to the empty view.
        if (userInfoLinkedHashMap != null && userInfoLinkedHashMap.size() > 0) {
            for (Map.Entry<Long, UserInfo> entry : userInfoLinkedHashMap.entrySet()) {
                userList.add(entry.getValue());
            }
        }
        showUsers(userList);
    }

    private void showUsers(List<UserInfo> userInfoList) {
        // userList is the same list the adapter holds, so tap positions in onItemClick match the
        // adapter's data.
        userList = userInfoList;
        if (userInfoList != null) {
            hideStatus();
            this.adapter.setNewData(userInfoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // The posted UserInfo itself is not used; after 250 ms the whole friend list is reloaded
        // through the RecyclerView's handler.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUsers(IMFriendModel.get().getMyFriendsAccounts());
            }
        }, 250);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginSuccess(LoginInfo info) {
        loadUsers(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Override
    public void onSetListener() {

    }
}
