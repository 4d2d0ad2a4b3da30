/*
 * Loads and shows the current user's attention list page by page, reusing the same screen for
 * several list types and for a gift-sending picker. The arguments from newInstance are read in
 * onFindViews. They set the toolbar visibility, the adapter's mode and send buttons, and where a
 * row click leads. Loading starts in initiate and resumes on pull-to-refresh, load-more, retry and
 * EventBus events. Every request goes through requestAttentionList. Its result goes to
 * showAttentionList or showLoadError, which store the page it belongs to in pageIndex.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.home.adapter.AttentionListAdapter;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AttentionListAdapter adapter;
    private boolean sendMode;
    /**
     * Set only when the host activity is a SelectFriendActivity; otherwise it stays null and send
     * clicks do nothing.
     */
    private SelectFriendActivity friendSelectActivity;


    /**
     * The two values are read back in onFindViews: isSend turns on send buttons and hides the
     * toolbar, and type picks the adapter mode and the row click target.
     */
    public static AttentionFragment newInstance(boolean isSend, int type) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isSend);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            friendSelectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the handlers below, which reload into
        // the adapter and refresh layout, run only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private int listType;
    @Override
    public void onFindViews() {
        // With no arguments, sendMode stays false and listType stays 0, so the toolbar stays
        // visible and row clicks open profiles.
        if (getArguments() != null) {
            sendMode = getArguments().getBoolean("isSend");
            listType = getArguments().getInt("type");
        }
        if(sendMode || listType == 4 || listType == 5 || listType == 6){
            mView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) mView.findViewById(R.id.user_live_recyclerView);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }
    /**
     * The list given to the adapter when it is built; showAttentionList clears it before a first
     * page replaces the data.
     */
    private List<AttentionInfo> attentionList = new ArrayList<>();

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(refreshListener);

        // The adapter is built here but attached in initiate, so onSetListener must run before
        // initiate.
        adapter = new AttentionListAdapter(attentionList);
        adapter.setSendVisible(sendMode);
        adapter.setMode(listType);
        adapter.setOnAttentionListener(new AttentionListAdapter.OnAttentionListener() {
            @Override
            public void onRlyClick(AttentionInfo data) {
                // listType 5 opens a private chat keyed by the user's uid as a string; any other
                // type opens the user's profile.
                if(listType == 5){
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(data.getUid()));
                }else {
                    UserProfileLauncher.openUserInfo(getContext(), data.getUid());
                }
            }

            @Override
            public void onFindHimClick(AttentionInfo data) {
                // Only users who are currently in a room can be followed there; the room is opened
                // by the room's own uid.
                if (data.getUserInRoom() != null) {
                    AVRoomActivity.start(getContext(), data.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSendClick(AttentionInfo data) {
                if (friendSelectActivity != null) {
                    friendSelectActivity.showGiftConfirm(data.getUid() + "", data.getAvatar(), data.getNick());
                }
            }
        });
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_attention_text)));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; the result handlers get the page that
                // was requested.
                pageIndex++;
                requestAttentionList();
            }
        }, recyclerView);
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        showLoading();
        requestAttentionList();
    }

    private int pageIndex = 1;
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }
    };

    public void reload() {
        pageIndex = 1;
        requestAttentionList();
    }

    @SuppressLint("CheckResult")
    private void requestAttentionList() {
            // Snapshot of the page being asked for, so the handlers know which page a response
            // belongs to even if pageIndex changes before it arrives.
            int requestPage = pageIndex;
            // Page size 20 matches the short-page check in showAttentionList. Failures are handled
            // in doOnError, and the empty error consumer keeps RxJava from treating the error as
            // unhandled.
            AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), pageIndex, 20)
                    .compose(bindToLifecycle())
                    .doOnError(throwable -> onLoadFailed(throwable, requestPage))
                    .subscribe(data -> onLoadSucceeded(data, requestPage), throwable -> { });
    }

    private void onLoadFailed(Throwable throwable, int requestPage) throws Exception {
        showLoadError(throwable.getMessage(), requestPage);
    }

    private void onLoadSucceeded(List<AttentionInfo> data, int requestPage) throws Exception {
        showAttentionList(data, requestPage);
    }

    public void showAttentionList(List<AttentionInfo> attentions, int pageIndex) {
        this.pageIndex = pageIndex;
        // A first page replaces the adapter data; any later page is appended below the existing
        // rows.
        if (!CollectionUtils.isEmpty(attentions)) {
            if (this.pageIndex == 1) {
                //正常显示数据
                hideStatus();
                refreshLayout.setRefreshing(false);
                //获取到第一页的数据
                attentionList.clear();
                adapter.setNewData(attentions);
                // A first page shorter than 20 means there is nothing more to fetch, e.g. 12 rows
                // turns load-more off.
                if (attentions.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentions);
            }
        } else {
            if (this.pageIndex == 1) {
                refreshLayout.setRefreshing(false);
                // An empty first page clears the rows so the empty view set in onSetListener can
                // appear.
                adapter.setNewData(null);
                hideStatus();
            } else {
                //没有更多数据
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void showLoadError(String errorMessage, int pageIndex) {
        this.pageIndex = pageIndex;
        // A failed first page swaps the screen to the network error state; a failed later page
        // keeps the rows shown so far.
        if (this.pageIndex == 1) {
            //第一页加载就失败了
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            // Stepping back lets the next load-more ask for the same page again, e.g. page 3
            // fails, pageIndex becomes 2, and the next scroll increments it back to 3.
            this.pageIndex--;
            toast(errorMessage);
        }
    }


    /**
     * EventBus dispatches by parameter type, so both long handlers run for each posted long. Each
     * one reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(long uid) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long uid) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Requests the current pageIndex again without resetting it; the result is handled like
        // any other page.
        requestAttentionList();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        pageIndex = 1;
        showLoading();
        requestAttentionList();
    }
}
