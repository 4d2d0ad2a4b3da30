/*
 * Shows the signed-in user's followed users in a pull-to-refresh list loaded 20 per page. onCreate
 * must run initViews before bindListeners, because the load-more hookup needs the RecyclerView,
 * and bindListeners before initData, which attaches the adapter and loads page 1. Refresh, retry
 * and load-more all go through loadAttentionList, and each request remembers its page so the
 * result handlers can write it back into page. Unfollowing asks for confirmation, calls
 * PraiseModel.praise with false and then removes the row locally.
 */
package com.minevo.doudou.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.config.AppConstants;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.relation.adapter.AttentionListAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表
 */
public class AttentionListActivity extends BaseActivity {

    /**
     * Reference to this activity for use inside the anonymous listeners; set in initViews.
     */
    private AttentionListActivity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AttentionListAdapter adapter;
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * 1-based page counter; page 1 means a fresh load that replaces the list.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        initTitleBar(getString(R.string.my_attention));
        initViews();
        bindListeners();
        initData();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new AttentionListAdapter(attentionList);
        adapter.setListener(new AttentionListAdapter.AttentionItemListener() {
            @Override
            public void onItemClick(AttentionInfo attentionUser) {
                // Tapping one's own entry does nothing.
                if (AppConstants.SELF_UID == attentionUser.getUid())
                    return;
                UserProfileLauncher.openUserInfo(activity, attentionUser.getUid());
            }

            @Override
            public void onFindHimClick(AttentionInfo attentionUser) {
                if (AppConstants.SELF_UID == attentionUser.getUid())
                    return;

                // Only an entry whose getUserInRoom is non-null opens a room, using the uid that
                // getUserInRoom carries.
                if (attentionUser.getUserInRoom() != null) {
                    AVRoomActivity.start(activity, attentionUser.getUserInRoom().getUid());
                }
            }

            @Override
            public void onCancelClick(final AttentionInfo info) {
                // The friend lookup takes the uid as a string. A friend gets a stronger warning
                // that unfollowing also ends the friendship.
                boolean myFriend = IMFriendModel.get().isMyFriend(info.getUid() + "");
                String msg1;
                if (myFriend) {
                    msg1 = "取消关注将不再是好友关系，确定取消关注？";
                } else {
                    msg1 = "确定取消关注？";
                }
                getDialogManager().showOkCancelDialog(msg1, true, new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        getDialogManager().showProgressDialog(activity, "请稍后...");
                        // praise with false is the unfollow request. On success the row is
                        // removed; on error the progress dialog is closed and the error message is
                        // toasted.
                        PraiseModel.get()
                                .praise(info.getUid(), false)
                                .subscribe((result) -> onPraiseResult(info, result), (error) -> {
                                    getDialogManager().dismissDialog();
                                    toast(error.getMessage());
                                });
                    }

                    private void onPraiseResult(AttentionInfo info, String result) throws Exception {
                        removeAttention(info.getUid());
                    }
                });
            }


            @Override
            public void onSendClick(AttentionInfo attentionUser) {
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before loading, and the result handlers get the page that
                // was requested.
                page++;
                loadAttentionList();
            }
        }, recyclerView);
    }

    private void initData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    private void initViews() {
        activity = this;
        recyclerView = (RecyclerView) findViewById(com.minevo.doudou.R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void loadAttentionList() {
        // The page is captured here so a later change to page by refresh or load-more cannot
        // change which page these handlers believe they received.
        int requestPage = page;
        // doOnError does the error reporting, while the empty error consumer in subscribe only
        // keeps RxJava from treating the error as unhandled. The page size of 20 matches the
        // threshold in showAttentionList.
        AttentionModel.get()
                .getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .doOnError((error) -> onLoadError(error, requestPage))
                .subscribe((list) -> onListLoaded(list, requestPage), (error) -> { });
    }

    private void onLoadError(Throwable e, int requestPage) throws Exception {
        showError(e.getMessage(), requestPage);
    }

    private void onListLoaded(List<AttentionInfo> attentionList, int requestPage) throws Exception {
        showAttentionList(attentionList, requestPage);
    }


    public void showAttentionList(List<AttentionInfo> attentionList, int page) {
        // On page 1, a non-empty result replaces all rows and turns load-more off when fewer than
        // 20 arrive, so 12 items means no further page is requested. Later pages are appended. An
        // empty page 1 shows the no-data state, and an empty later page ends load-more.
        this.page = page;
        if (!CollectionUtils.isEmpty(attentionList)) {
            if (this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                this.attentionList.clear();
                adapter.setNewData(attentionList);
                if (attentionList.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionList);
            }
        } else {
            if (this.page == 1) {
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void showError(String errorMsg, int page) {
        this.page = page;
        // A failed first page stops the refresh spinner and shows the network error state.
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            // Stepping page back lets the next load-more ask for the failed page again; a failure
            // on page 3 leaves page at 2.
            this.page--;
            toast(errorMsg);
        }
    }

    public void removeAttention(long uid){
        // Removes the first row whose uid matches, by its index in the adapter data. The success
        // toast and dialog dismissal happen only when the adapter had rows.
        List<AttentionInfo> data = adapter.getData();
        if (!CollectionUtils.isEmpty(data)) {
            for (AttentionInfo attentionInfo : data) {
                if (attentionInfo.getUid() == uid) {
                    adapter.remove(data.indexOf(attentionInfo));
                    break;
                }
            }
            toast("取消关注成功");
            getDialogManager().dismissDialog();
        }
    }

    /**
     * Pull-to-refresh resets to page 1 so the result replaces the whole list.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadAttentionList();
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showLoading();
                loadAttentionList();
            }
        };
    }
}
