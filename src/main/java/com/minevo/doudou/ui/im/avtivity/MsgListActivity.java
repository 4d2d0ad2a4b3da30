/*
 * Shows one of three notification lists picked by the "msg_list_type" intent extra: 1 for likes, 2
 * for mentions and 3 for comments, each with its own title and empty-state text. The presenter's
 * loadMsgList(isRefresh, type) runs on every onStart, on pull-to-refresh and on load-more. The
 * presenter answers through onDataLoaded and onLoadFinished, which stop the refresh spinner and
 * hand the page to RecyclerViewHelper. Tapping a row opens the referenced work, and tapping the
 * avatar opens the sender's profile.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.friendcircle.ui.FCWorksActivity;
import com.minevo.doudou.ui.im.adapter.MsgListAdapter;
import com.minevo.doudou.ui.im.adapter.MsgListItem;
import com.minevo.doudou.ui.im.presenter.MsgListPresenter;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

@PresenterBinding(MsgListPresenter.class)
public class MsgListActivity extends BaseMvpActivity<MsgListView, MsgListPresenter>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, MsgListView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private RecyclerViewHelper<MsgListItem> listHelper;
    /**
     * Defaults to 1 when no extra is given; any value other than 1, 2 or 3 leaves the title unset
     * and makes showNoData do nothing.
     */
    private int msgListType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        // Binding must happen before setupList and the refresh listener, because both use the
        // bound views.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            msgListType = getIntent().getIntExtra("msg_list_type", 1);
        }
        if (msgListType == 1) {
            initTitleBar("赞");
        } else if (msgListType == 2) {
            initTitleBar("@我的");
        } else if (msgListType == 3) {
            initTitleBar("评论");
        }
        // setupList passes msgListType to the adapter, so the type must be resolved before this
        // call.
        setupList();
        refreshLayout.setOnRefreshListener(this::refreshData);

        // The view is attached as the last step of onCreate; onStart, which starts the first load,
        // runs only after onCreate returns.
        getMvpPresenter().attachMvpView(this);
    }

    private void refreshData() {
        getMvpPresenter().loadMsgList(true, msgListType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes to the foreground, so the list reloads from the first
        // page every time, not only on creation.
        showLoading();
        getMvpPresenter().loadMsgList(true, msgListType);
    }

    private void setupList() {
        // The adapter starts with no data and also receives the list type; the helper gets page
        // size 20, this activity as its data-status target and the refresh layout.
        MsgListAdapter adapter = new MsgListAdapter(null, msgListType);
        listHelper = new RecyclerViewHelper.Builder<MsgListItem>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setDataStatus(this)
                .setPageSize(20)
                .setRefreshLayout(refreshLayout)
                .setLayoutManager(new LinearLayoutManager(context))
                .build();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more asks the presenter for the next page by passing isRefresh as false.
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
    }

    private void loadMore() {
        getMvpPresenter().loadMsgList(false, msgListType);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, List<MsgListItem> contacts) {
        // The spinner only shows during pull-to-refresh; clearing it here covers answers to both
        // refresh and load-more requests.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listHelper.updateData(contacts, isRefresh);
    }

    @Override
    public void onLoadFinished(boolean isRefresh) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Lets the helper show the outcome for the refresh or load-more case once a load has
        // finished.
        listHelper.showLoadResult(isRefresh);
    }

    @Override
    public void showNoData() {
        if (msgListType == 1) {
            super.showNoData("暂时没有收到赞哦");
        } else if (msgListType == 2) {
            super.showNoData("暂时没有被@哦");
        } else if (msgListType == 3) {
            super.showNoData("暂时没有收到评论");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MsgListItem item = (MsgListItem) adapter.getItem(position);
        // A null item, or one whose referenced content is deleted, shows a toast instead of
        // navigating.
        if (item == null || item.isRefDeleted()) {
            ToastUtils.showToast("该内容已被删除~");
            return;
        }
        // The flag is false only when refType is 1 and this is not the comment list: refType 1 in
        // the likes list gives false, refType 1 in the comments list gives true, and any other
        // refType gives true.
        FCWorksActivity.startWithComment(MsgListActivity.this, item.getWorksId(), item.getRefType() == 1 && msgListType != 3 ? false : true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MsgListItem item = (MsgListItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only the avatar child opens a profile, using the item's source uid; clicks on other
        // child views are ignored.
        if (view.getId() == R.id.iv_user_avatar) {
            UserProfileLauncher.openUserInfo(MsgListActivity.this, item.getSourceUid());
        }
    }
}
