/*
 * Shows the members currently in the chat room as a paged list inside a SmartRefreshLayout, and
 * opens a member's profile dialog on tap. Each load goes through the presenter's loadPageMembers
 * with three things: the page number in mPage, a cursor, and the adapter's current rows. The
 * cursor is the enter time of the last shown member, or 0 for the first page. The presenter
 * answers through onLoadMembersSuccess or onLoadMembersFail, which update mPage and the refresh
 * layout. Every resume restarts at page 1. Member, mic and manager events from the adapter are
 * passed on to the presenter together with the current page.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.OnlineUserAdapter;
import com.minevo.doudou.avroom.view.IHomePartyUserListView;
import com.minevo.doudou.avroom.presenter.HomePartyUserListPresenter;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.ui.widget.ListDividerDecoration;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@PresenterBinding(HomePartyUserListPresenter.class)
public class OnlineUserFragment extends BaseMvpFragment<IHomePartyUserListView, HomePartyUserListPresenter> implements BaseQuickAdapter.OnItemClickListener, OnlineUserAdapter.OnlineUserListener, IHomePartyUserListView {

    // 布局
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_layout)
    RelativeLayout statusLayout;

    // 当前页数
    private int mPage = 1;
    // adapter
    private OnlineUserAdapter mOnlineUserAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_online_user;
    }

    @Override
    public void onDestroy() {
        // The adapter is only created in initiate, so it can still be null if the fragment is
        // destroyed before that.
        if (mOnlineUserAdapter != null) {
            mOnlineUserAdapter.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

        // Registers the two callbacks the existing comments label as pull-down (a_) and load-more
        // (a); each checks the network before asking for data.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.f.d() {
            // 下拉刷新
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                // checkNetwork returns true when there is no network, so the true branch is the
                // offline case; the error has already been shown and the layout hidden, and only
                // l() is called.
                if (checkNetwork()) {
                    mRefreshLayout.l();
                } else {
                    reloadFirstPage();
                }
            }

            // 加载更多
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    mRefreshLayout.m();
                    showNetworkErr();
                    return;
                }
                // Load-more needs a cursor taken from the last row. With no rows there is nothing
                // to page from, so the empty state is shown instead.
                List<OnlineChatMember> data = mOnlineUserAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    mRefreshLayout.m();
                    showNoData();
                } else {
                    // Example: rows with enter times 900, 850, 800 lead to loadUsers(800) with the
                    // current mPage.
                    OnlineChatMember onlineChatMember = data.get(data.size() - 1);
                    loadUsers(onlineChatMember.chatRoomMember.getEnterTime());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment reloads from page 1 unless offline.
        loadData();
    }

    private Fragment mEmptyFragment = new Fragment();

    @Override
    public void initiate() {
        mRefreshLayout.b(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mOnlineUserAdapter = new OnlineUserAdapter(true);
        mRecyclerView.setAdapter(mOnlineUserAdapter);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(),
                1, 2, R.color.app_bg));

        mOnlineUserAdapter.setOnItemClickListener(this);
        mOnlineUserAdapter.setListener(this);
    }

    public void loadData() {
        // Offline: checkNetwork has already shown the error and hidden the list, so no request is
        // made.
        if (checkNetwork()) return;

        showLoading();
        reloadFirstPage();
    }

    private boolean checkNetwork() {
        // Returns true when the network is unavailable, not when it is fine, after showing the
        // network error and hiding the refresh layout; callers treat true as stop.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            mRefreshLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 重新拉取第一页
     */
    private void reloadFirstPage() {
        // Page 1 uses a cursor of 0 because there is no previous page to continue from.
        mPage = 1;
        loadUsers(0L);
    }

    /**
     * 加载在线成员
     *
     * @param enteredTime 上一页加载的enteredTime最小的
     */
    private void loadUsers(long enteredTime) {
        // The current rows go to the presenter together with page and cursor; null is passed if
        // initiate has not yet created the adapter.
        getMvpPresenter().loadPageMembers(mPage, enteredTime,
                mOnlineUserAdapter == null ? null : mOnlineUserAdapter.getData());
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        showLoading();
        loadData();
    }

    @Override
    public void onLoadMembersSuccess(List<OnlineChatMember> members, int page) {
        // The page that was loaded comes back from the presenter. A non-empty result replaces the
        // rows and moves mPage one past it, so after page 1 succeeds mPage is 2 and the next
        // load-more asks for page 2. An empty first page shows the no-data state. An empty later
        // page leaves mPage unchanged and toasts that there is no more.
        mPage = page;
        if (!CollectionUtils.isEmpty(members)) {
            showContent();
            // setNewData replaces the whole list with members rather than appending them.
            mOnlineUserAdapter.setNewData(members);
            if (mPage == 1) {
                mRefreshLayout.l();
            } else {
                mRefreshLayout.e(0);
            }
            mPage++;
        } else if (mPage == 1) {
            mRefreshLayout.l();
            showNoData();
        } else {
            mRefreshLayout.e(0);
            toast(R.string.state_not_more);
        }
    }

    private void showContent() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        hideStatus();
    }

    @Override
    public void onLoadMembersFail(String errorMsg, int page) {
        com.orhanobut.logger.Logger.i("获取到数据失败,page=" + page);
        // mPage is set back to the failed page, so a retry asks for the same page; only a failed
        // first page shows the reload view.
        mPage = page;
        if (mPage == 1) {
            mRefreshLayout.l();
            showReload();
        } else {
            mRefreshLayout.e(0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored while AvRoomDataManager has no current room info.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            List<OnlineChatMember> members = mOnlineUserAdapter.getData();
            // Guards against a position that is past the end of the adapter data.
            if (CollectionUtils.isEmpty(members) || members.size() <= position) {
                return;
            }
            ChatRoomMember member = members.get(position).chatRoomMember;
            if (member != null) {
                // 弹出成员资料
                EventBus.get().post(new ShowUserInfoDialog(member.getAccount(), -2));
            }
        }
    }

    @Override
    public void onMicEvent(String account, List<OnlineChatMember> onLineMemberList) {
        // These three adapter callbacks hand the event and the adapter's member list straight to
        // the presenter, together with the current page.
        getMvpPresenter().scheduleRefresh(account, onLineMemberList, mPage);
    }

    @Override
    public void onMemberEvent(String roomId, boolean includeSelf, List<OnlineChatMember> onLineMemberList) {
        getMvpPresenter().onMemberMicChanged(roomId, includeSelf, onLineMemberList, mPage);
    }

    @Override
    public void onMicStateChanged(String roomId, boolean isManager, List<OnlineChatMember> onLineMemberList) {
        getMvpPresenter().onManagerUpdated(roomId, onLineMemberList, isManager, mPage);
    }

    @Override
    public void onReset() {
    }
}
